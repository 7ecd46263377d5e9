// Stand-in for Emotecraft's TmpGetters: the client's methods, here its tick count.
package io.github.kosmx.emotes.inline;

import net.minecraft.class_310;

public final class TmpGetters {
    public interface ClientMethods {
        int getCurrentTick();
    }

    private static final ClientMethods CLIENT = () -> class_310.method_1551().ticks();

    private TmpGetters() {
    }

    public static ClientMethods getClientMethods() {
        return CLIENT;
    }
}
