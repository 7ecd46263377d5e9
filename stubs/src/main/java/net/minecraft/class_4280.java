// Stand-in for Minecraft's AlwaysSelectedEntryListWidget: rows of fixed height, a selection, scrolling,
// and a click passed to the row under the mouse.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
    protected final class_310 field_22740;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private E focusedEntry;
    private double scroll;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = client;
        this.itemHeight = itemHeight;
    }

    /** children: the rows. */
    public List<E> method_25396() {
        return entries;
    }

    /** clearEntries. */
    public void method_25339() {
        entries.clear();
        selected = null;
        focusedEntry = null;
    }

    /** addEntry. */
    public int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    /** setSelected. */
    public void method_25313(E entry) {
        selected = entry;
    }

    /** getSelectedOrNull. */
    public E method_25334() {
        return selected;
    }

    /** getFocused. */
    public E method_25336() {
        return focusedEntry;
    }

    /** getFocused, as a parent element. */
    public class_364 method_25399() {
        return method_25336();
    }

    /** getRowWidth. */
    public int method_25322() {
        return 220;
    }

    /** getRowLeft. */
    public int method_25342() {
        return x + field_22758 / 2 - method_25322() / 2 + 2;
    }

    /** getRowRight. */
    public int method_31383() {
        return method_25342() + method_25322();
    }

    /** getScrollbarX. */
    protected int method_25329() {
        return method_31383() + 6;
    }

    /** setDimensionsAndPosition. */
    public void method_55444(int width, int height, int x, int y) {
        this.field_22758 = width;
        this.field_22759 = height;
        this.x = x;
        this.y = y;
        method_25307(scroll);
    }

    /** setScrollAmount, kept within 0 and the maximum. */
    public void method_25307(double amount) {
        // This call is the only way to scroll, because the list takes no wheel or scrollbar-drag
        // input as Minecraft's does.
        scroll = Math.max(0, Math.min(amount, method_25331()));
    }

    /** getMaxScroll. */
    public int method_25331() {
        return Math.max(0, entries.size() * itemHeight + 4 - field_22759);
    }

    private int rowTop(int index) {
        return y + 4 - (int) scroll + index * itemHeight;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click on the scrollbar does nothing here, whereas Minecraft starts dragging it.
        if (!method_25405(mouseX, mouseY) || mouseX < method_25342() || mouseX >= method_31383()) return false;
        int index = (int) Math.floor((mouseY - y - 4 + scroll) / itemHeight);
        if (index < 0 || index >= entries.size()) return false;
        E entry = entries.get(index);
        if (!entry.method_25402(mouseX, mouseY, button)) return false;
        focusedEntry = entry;
        method_25313(entry);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = method_25342();
        int width = method_25322();
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            // Rows partly outside the list are drawn whole, whereas Minecraft clips them to the
            // list area.
            if (top + itemHeight <= y || top >= y + field_22759) continue;
            E entry = entries.get(i);
            boolean hovered = mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + itemHeight;
            // A translucent fill marks the selection, where Minecraft draws an outlined box.
            if (entry == selected) context.method_25294(left - 2, top - 2, left + width - 2, top + itemHeight - 2, 0x40FFFFFF);
            entry.method_25343(context, i, top, left, width, itemHeight - 4, mouseX, mouseY, hovered, delta);
        }
        // The scrollbar is one grey strip with no thumb showing the position, unlike Minecraft's.
        if (method_25331() > 0) context.method_25294(method_25329(), y, method_25329() + 6, y + field_22759, 0xFF808080);
    }

    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        /** render. */
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float delta);

        /** getNarration. */
        public abstract class_2561 method_37006();
    }
}
