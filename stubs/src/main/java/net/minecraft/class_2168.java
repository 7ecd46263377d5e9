// Stand-in for Minecraft's ServerCommandSource: who runs a command, at which permission level.
package net.minecraft;

public record class_2168(String name, int level) {
    /** withLevel. */
    public class_2168 method_9206(int level) {
        return new class_2168(name, level);
    }
}
