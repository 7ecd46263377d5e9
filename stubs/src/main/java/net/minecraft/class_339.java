// Stand-in for Minecraft's ClickableWidget: a rectangle with a message, an active flag and a tooltip.
package net.minecraft;

import java.util.function.Consumer;

public abstract class class_339 implements class_364, class_8021 {
    protected int x;
    protected int y;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    protected boolean focused;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public int method_25368() {
        return field_22758;
    }

    @Override
    public int method_25364() {
        return field_22759;
    }

    @Override
    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        consumer.accept(this);
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Minecraft also requires the widget to be active and visible, but only the rectangle
        // counts here.
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound plays here, unlike Minecraft.
        if (!field_22763 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() {
    }

    /** Draws the tooltip when the mouse is over the widget. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn as bare text above the mouse, not in Minecraft's tooltip box.
        if (tooltip != null && method_25405(mouseX, mouseY))
            context.method_27535(class_310.method_1551().field_1772, tooltip.text(), mouseX, mouseY - 12, 0xFFFFFF);
    }
}
