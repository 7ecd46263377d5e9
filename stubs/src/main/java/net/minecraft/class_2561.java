// Stand-in for Minecraft's Text: a literal string or a translation key with arguments.
package net.minecraft;

public class class_2561 {
    private final Object content;

    private class_2561(Object content) {
        this.content = content;
    }

    /** translatable(key, args). */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(new class_2588(key, args));
    }

    /** translatable(key). */
    public static class_2561 method_43471(String key) {
        return method_43469(key);
    }

    /** literal. */
    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    /** empty. */
    public static class_2561 method_43473() {
        return method_43470("");
    }

    /** getContent: a String or a class_2588. */
    public Object method_10851() {
        return content;
    }

    /** formatted: the stand-in draws no styles, so the text is kept as it is. */
    public class_2561 method_27695(class_124... formattings) {
        return this;
    }

    public String getString() {
        return content instanceof class_2588 t ? t.translate() : (String) content;
    }

    @Override
    public String toString() {
        return getString();
    }
}
