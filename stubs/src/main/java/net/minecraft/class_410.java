// Stand-in for Minecraft's ConfirmScreen: a title, a message, and yes/no buttons calling the callback.
package net.minecraft;

import java.util.function.Consumer;

public class class_410 extends class_437 {
    private final Consumer<Boolean> callback;
    private final class_2561 message;
    private final class_2561 yes;
    private final class_2561 no;

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message, class_2561 yes, class_2561 no) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(yes, b -> callback.accept(true)).method_46431())
                .method_48229(field_22789 / 2 - 155, field_22790 / 2 + 30);
        method_37063(class_4185.method_46430(no, b -> callback.accept(false)).method_46431())
                .method_48229(field_22789 / 2 + 5, field_22790 / 2 + 30);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFF);
        // The message is drawn as one line, not wrapped as Minecraft's confirm screen does.
        context.method_27534(field_22793, message, field_22789 / 2, 90, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
