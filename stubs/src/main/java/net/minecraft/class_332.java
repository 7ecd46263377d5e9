// Stand-in for Minecraft's DrawContext: records the texts and fills drawn, for tests and screenshots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** One draw call; text is null for a fill. */
    public record Drawn(String text, int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    /** drawCenteredTextWithShadow. */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25303(renderer, text.getString(), centerX - renderer.method_27525(text) / 2, y, color);
    }

    /** drawTextWithShadow(Text). */
    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        method_25303(renderer, text.getString(), x, y, color);
    }

    /** drawTextWithShadow(String). */
    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawn.add(new Drawn(text, x, y, x + renderer.method_1727(text), y + 9, color));
    }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(null, x1, y1, x2, y2, color));
    }

    /** The texts drawn, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Drawn d : drawn) if (d.text() != null) texts.add(d.text());
        return texts;
    }
}
