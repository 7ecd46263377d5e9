// Stand-in for Minecraft's Element (with Drawable's render folded in): what a screen holds as a child.
package net.minecraft;

public interface class_364 {
    /** mouseClicked. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** isMouseOver. */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    /** charTyped. */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** setFocused. */
    default void method_25365(boolean focused) {
    }

    /** render. */
    default void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
