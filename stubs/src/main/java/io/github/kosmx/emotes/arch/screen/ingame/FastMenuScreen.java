// Stand-in for Emotecraft's emote wheel: the first page's eight slots around the centre.
package io.github.kosmx.emotes.arch.screen.ingame;

import io.github.kosmx.emotes.executor.EmoteInstance;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.config.ClientConfig;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class FastMenuScreen extends class_437 {
    private final class_437 parent;

    public FastMenuScreen(class_437 parent) {
        super(class_2561.method_43470("Emote wheel"));
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!(EmoteInstance.config instanceof ClientConfig config)) return;
        UUID[] page = config.fastMenuEmotes[0];
        for (int slot = 0; slot < page.length; slot++) {
            double angle = Math.PI * 2 * slot / page.length - Math.PI / 2;
            int x = field_22789 / 2 + (int) (Math.cos(angle) * 110);
            int y = field_22790 / 2 + (int) (Math.sin(angle) * 70);
            EmoteHolder emote = page[slot] == null ? null : EmoteHolder.list.get(page[slot]);
            // In this stub the icon texture is only loaded and never drawn, so each slot shows
            // just a dark box with the name. Unlike Emotecraft's wheel, clicking a slot here does
            // not play an emote.
            if (emote != null) emote.getIconIdentifier();
            context.method_25294(x - 40, y - 8, x + 40, y + 8, 0x80000000);
            context.method_27534(field_22793, emote == null ? class_2561.method_43470("—") : emote.name, x, y - 4, 0xFFFFFF);
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
