// Stand-in for Emotecraft's menu screens: a title row, the emote list and a Done button.
package io.github.kosmx.emotes.arch.screen.components;

import io.github.kosmx.emotes.arch.gui.widgets.EmoteListWidget;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_8132;

import org.jetbrains.annotations.Nullable;

public abstract class EmoteSubScreen extends class_437 {
    protected final class_437 parent;
    protected @Nullable EmoteListWidget list;
    protected class_8132 layout = new class_8132(this);

    protected EmoteSubScreen(class_2561 title, class_437 parent) {
        super(title);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        addTitle();
        list = method_37063(new EmoteListWidget(field_22787, field_22789, layout.method_57727(), layout.method_48998()));
        addOptions();
        layout.method_48996(class_4185.method_46430(class_5244.field_24334, b -> method_25419()).method_46432(200).method_46431());
        layout.method_48206(this::method_37063);
        method_48640();
    }

    protected void addTitle() {
        layout.method_57726(field_22785, field_22793);
    }

    /** Fills the list. */
    protected abstract void addOptions();

    @Override
    protected void method_48640() {
        layout.method_48222();
        if (list != null) list.method_55444(field_22789, layout.method_57727(), 0, layout.method_48998());
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
