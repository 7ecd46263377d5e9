// Stand-in for Minecraft's TextFieldWidget: typed characters change the text and call the listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 renderer;
    private String text = "";
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.renderer = renderer;
    }

    /** setPlaceholder. */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** setChangedListener. */
    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    /** getText. */
    public String method_1882() {
        return text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!focused || chr < ' ') return false;
        // Appends at the end with no cursor, selection or length cap, whereas Minecraft inserts at
        // the cursor and stops at 32 characters by default.
        text += chr;
        if (listener != null) listener.accept(text);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + field_22758, y + field_22759, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, 0xFF000000);
        if (!text.isEmpty()) context.method_25303(renderer, text, x + 4, y + 6, 0xE0E0E0);
        else if (placeholder != null) context.method_27535(renderer, placeholder, x + 4, y + 6, 0x707070);
    }
}
