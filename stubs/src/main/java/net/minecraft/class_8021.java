// Stand-in for Minecraft's layout Widget: something a layout can size and place.
package net.minecraft;

import java.util.function.Consumer;

public interface class_8021 {
    /** getWidth. */
    int method_25368();

    /** getHeight. */
    int method_25364();

    /** setPosition. */
    void method_48229(int x, int y);

    /** forEachChild: the clickable widgets inside. */
    void method_48206(Consumer<class_339> consumer);
}
