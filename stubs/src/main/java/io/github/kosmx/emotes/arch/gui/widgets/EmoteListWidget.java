// Stand-in for Emotecraft's emote list: one row an emote, with its icon box, name and author.
package io.github.kosmx.emotes.arch.gui.widgets;

import io.github.kosmx.emotes.executor.EmoteInstance;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.config.ClientConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4280;

public class EmoteListWidget extends class_4280<EmoteListWidget.EmoteEntry> {
    protected List<EmoteEntry> emotes = new ArrayList<>();

    public EmoteListWidget(class_310 client, int width, int height, int y) {
        super(client, width, height, y, 24);
    }

    /** Fills the rows; with showInvalid, wheel slots whose emote is missing show as empty slots. */
    public void setEmotes(Iterable<EmoteHolder> list, boolean showInvalid) {
        emotes.clear();
        Set<UUID> shown = new HashSet<>();
        for (EmoteHolder emote : list) {
            emotes.add(new EmoteEntry(emote));
            shown.add(emote.getUuid());
        }
        if (showInvalid && EmoteInstance.config instanceof ClientConfig config)
            for (UUID[] page : config.fastMenuEmotes)
                for (UUID id : page) if (id != null && shown.add(id)) emotes.add(new EmoteEntry(new EmoteHolder.Empty(id)));
        filter(() -> "");
    }

    /** The rows whose name holds the query. */
    public void filter(Supplier<String> query) {
        String q = query.get();
        method_25339();
        for (EmoteEntry entry : emotes) if (entry.emote.name.getString().toLowerCase().contains(q)) method_25321(entry);
        method_25307(0);
    }

    public static class EmoteEntry extends class_4280.class_4281<EmoteEntry> {
        public final EmoteHolder emote;

        public EmoteEntry(EmoteHolder emote) {
            this.emote = emote;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                                 int mouseY, boolean hovered, float delta) {
            var renderer = class_310.method_1551().field_1772;
            // Draws a flat box in place of the icon, green when the emote has an icon texture and
            // grey otherwise; Emotecraft's list draws the icon image itself.
            context.method_25294(x, y, x + entryHeight, y + entryHeight, emote.getIconIdentifier() != null ? 0xFF40A040 : 0xFF404040);
            if (emote instanceof EmoteHolder.Empty) {
                context.method_25303(renderer, "— " + emote.getUuid(), x + entryHeight + 4, y + 1, 0x909090);
                return;
            }
            context.method_27535(renderer, emote.name, x + entryHeight + 4, y + 1, 0xFFFFFF);
            context.method_27535(renderer, emote.author, x + entryHeight + 4, y + 11, 0x909090);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return button == 0;
        }

        @Override
        public class_2561 method_37006() {
            return emote.name;
        }
    }
}
