// Stand-in for Emotecraft's emote menu: every emote of the list, and empty slots of the wheel.
package io.github.kosmx.emotes.arch.screen;

import io.github.kosmx.emotes.arch.screen.components.EmoteSubScreen;
import io.github.kosmx.emotes.main.EmoteHolder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class EmoteMenu extends EmoteSubScreen {
    public EmoteMenu(class_437 parent) {
        super(class_2561.method_43470("Emotecraft"), parent);
    }

    @Override
    protected void addOptions() {
        if (list != null) list.setEmotes(EmoteHolder.list.values(), true);
    }
}
