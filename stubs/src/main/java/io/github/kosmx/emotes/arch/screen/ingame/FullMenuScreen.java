// Stand-in for Emotecraft's full in-game menu: a click on an emote plays it.
package io.github.kosmx.emotes.arch.screen.ingame;

import io.github.kosmx.emotes.arch.screen.components.EmoteSubScreen;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.network.ClientEmotePlay;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class FullMenuScreen extends EmoteSubScreen {
    public FullMenuScreen(class_437 parent) {
        super(class_2561.method_43470("Emotes"), parent);
    }

    @Override
    protected void addOptions() {
        if (list != null) list.setEmotes(EmoteHolder.list.values(), false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (list != null && list.method_25402(mouseX, mouseY, button)) {
            ClientEmotePlay.clientStartLocalEmote(list.method_25334().emote);
            method_25419();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }
}
