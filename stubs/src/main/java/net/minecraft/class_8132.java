// Stand-in for Minecraft's ThreePartsLayoutWidget: a header and a footer band around the screen's contents.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Unlike Minecraft's ThreePartsLayoutWidget, this stub holds no body widget, and its header and
 * footer heights are fixed at 33, whereas the real class lets both be changed.
 */
public class class_8132 {
    private final class_437 screen;
    private final List<class_8021> header = new ArrayList<>();
    private final List<class_8021> footer = new ArrayList<>();
    private final int headerHeight = 33;
    private final int footerHeight = 33;

    public class_8132(class_437 screen) {
        this.screen = screen;
    }

    /** addHeader(text): the title, drawn centred. */
    public void method_57726(class_2561 title, class_327 renderer) {
        method_48992(new class_339(0, 0, renderer.method_27525(title), 9, title) {
            @Override
            public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
                context.method_27534(renderer, method_25369(), x + field_22758 / 2, y, 0xFFFFFF);
            }
        }).field_22763 = false;
    }

    /** addHeader. */
    public <T extends class_8021> T method_48992(T widget) {
        header.add(widget);
        return widget;
    }

    /** addFooter. */
    public <T extends class_8021> T method_48996(T widget) {
        footer.add(widget);
        return widget;
    }

    /** forEachChild. */
    public void method_48206(Consumer<class_339> consumer) {
        for (class_8021 widget : header) widget.method_48206(consumer);
        for (class_8021 widget : footer) widget.method_48206(consumer);
    }

    /** refreshPositions: each band's widgets centred in it. */
    public void method_48222() {
        place(header, 0, headerHeight);
        place(footer, screen.field_22790 - footerHeight, footerHeight);
    }

    private void place(List<class_8021> band, int top, int height) {
        for (class_8021 widget : band)
            widget.method_48229((screen.field_22789 - widget.method_25368()) / 2, top + (height - widget.method_25364()) / 2);
    }

    /** getHeaderHeight. */
    public int method_48998() {
        return headerHeight;
    }

    /** getContentHeight. */
    public int method_57727() {
        return screen.field_22790 - headerHeight - footerHeight;
    }

    /** getFooterHeight. */
    public int method_48994() {
        return footerHeight;
    }
}
