// Stand-in for Minecraft's SystemToast: a title and a message shown by the toast manager.
package net.minecraft;

public record class_370(class_2561 title, class_2561 message) {
    /** add(manager, type, title, message). */
    public static void method_1990(class_374 manager, class_9037 type, class_2561 title, class_2561 message) {
        manager.add(new class_370(title, message));
    }

    /** SystemToast.Type. */
    public static final class class_9037 {
        /** PERIODIC_NOTIFICATION. */
        public static final class_9037 field_47588 = new class_9037();
    }
}
