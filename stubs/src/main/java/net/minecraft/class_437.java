// Stand-in for Minecraft's Screen: children, focus, init once when first set, clicks and typing passed on.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): init on the first call, repositioning after that. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        if (initialized) {
            method_48640();
        } else {
            method_25426();
            initialized = true;
        }
    }

    /** init. */
    protected void method_25426() {
    }

    /** refreshWidgetPositions. */
    protected void method_48640() {
    }

    /** addDrawableChild. */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** children. */
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** setFocused. */
    public void method_25395(class_364 element) {
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    /** mouseClicked: focuses the child under the mouse and passes the click on. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY)) {
                method_25395(child);
                if (child.method_25402(mouseX, mouseY, button)) return true;
            }
        }
        return false;
    }

    /** charTyped: to the focused child. */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** render. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : List.copyOf(children)) child.method_25394(context, mouseX, mouseY, delta);
    }

    /** close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
