// Stand-in for Minecraft's ButtonWidget: pressed on a click while active.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
    private final Consumer<class_4185> onPress;

    protected class_4185(int width, class_2561 message, Consumer<class_4185> onPress) {
        super(0, 0, width, 20, message);
        this.onPress = onPress;
    }

    /** builder. */
    public static class_7840 method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void onClick() {
        onPress.accept(this);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        boolean highlighted = method_25405(mouseX, mouseY)
                || focused && class_310.method_1551().navigationType() == class_8015.field_41780;
        // Flat fills take the place of Minecraft's textured button sprites.
        if (highlighted) context.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, 0xFFFFFFFF);
        context.method_25294(x, y, x + field_22758, y + field_22759, field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
        // Long messages overflow the button here, whereas Minecraft scrolls text wider than the
        // button.
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + field_22758 / 2, y + 6,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        private int width = 150;

        class_7840(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** width. */
        public class_7840 method_46432(int width) {
            this.width = width;
            return this;
        }

        /** build. */
        public class_4185 method_46431() {
            return new class_4185(width, message, onPress);
        }
    }
}
