// Stand-in for Minecraft's DirectionalLayoutWidget: a horizontal row of widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * This stub only builds rows, whereas Minecraft's DirectionalLayoutWidget can also stack widgets
 * vertically and align each child through a positioner.
 */
public class class_8667 implements class_8021 {
    private final List<class_8021> items = new ArrayList<>();
    private int spacing;

    /** horizontal. */
    public static class_8667 method_52742() {
        return new class_8667();
    }

    /** spacing. */
    public class_8667 method_52735(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /** add. */
    public <T extends class_8021> T method_52736(T widget) {
        items.add(widget);
        return widget;
    }

    @Override
    public int method_25368() {
        int width = 0;
        for (class_8021 item : items) width += item.method_25368();
        return width + spacing * Math.max(0, items.size() - 1);
    }

    @Override
    public int method_25364() {
        int height = 0;
        for (class_8021 item : items) height = Math.max(height, item.method_25364());
        return height;
    }

    @Override
    public void method_48229(int x, int y) {
        for (class_8021 item : items) {
            item.method_48229(x, y);
            x += item.method_25368() + spacing;
        }
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        for (class_8021 item : items) item.method_48206(consumer);
    }
}
