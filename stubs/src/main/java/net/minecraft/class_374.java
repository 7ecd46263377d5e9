// Stand-in for Minecraft's ToastManager: logs each toast and draws it for five seconds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_374 {
    private static final Logger LOG = LoggerFactory.getLogger("Minecraft");
    private static final long SHOWN_MS = 5_000;
    private final List<class_370> toasts = new ArrayList<>();
    private final List<Long> shownAt = new ArrayList<>();

    synchronized void add(class_370 toast) {
        LOG.info("Toast: {} — {}", toast.title().getString(), toast.message().getString());
        toasts.add(toast);
        shownAt.add(System.currentTimeMillis());
    }

    synchronized void render(class_332 context, class_327 renderer, int screenWidth) {
        long now = System.currentTimeMillis();
        for (int i = toasts.size() - 1; i >= 0; i--) {
            if (now - shownAt.get(i) > SHOWN_MS) {
                toasts.remove(i);
                shownAt.remove(i);
            }
        }
        int y = 0;
        for (class_370 toast : toasts) {
            // Every toast stacks 32 pixels apart with no slide animation, unlike Minecraft's
            // animated toasts.
            context.method_25294(screenWidth - 160, y, screenWidth, y + 32, 0xFF202020);
            context.method_27535(renderer, toast.title(), screenWidth - 154, y + 7, 0xFFFF00);
            context.method_27535(renderer, toast.message(), screenWidth - 154, y + 18, 0xFFFFFF);
            y += 32;
        }
    }
}
