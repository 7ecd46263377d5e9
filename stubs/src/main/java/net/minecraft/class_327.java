// Stand-in for Minecraft's TextRenderer: every character is 6 pixels wide, a line 9 high.
package net.minecraft;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /** getWidth. */
    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** getWidth of a text. */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** trimToWidth. */
    public String method_27523(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH)));
    }
}
