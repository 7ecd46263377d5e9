// Stand-in for Minecraft's Formatting: the two codes used, and stripping of § codes.
package net.minecraft;

public enum class_124 {
    /** YELLOW. */
    field_1065,
    /** BOLD. */
    field_1067;

    /** strip. */
    public static String method_539(String text) {
        return text == null ? null : text.replaceAll("§.", "");
    }
}
