// Stand-in for Minecraft's InputUtil: only its Key type.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Key, by its translation key (such as "key.keyboard.g"). */
    public record class_306(String translationKey) {
    }
}
