// Stand-in for Minecraft's GameOptions: perspective, hidden HUD, FOV and view bobbing.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Boolean> bobView = new class_7172<>(true);

    /** getPerspective. */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective. */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** getFov. */
    public class_7172<Integer> method_41808() {
        return fov;
    }

    /** getBobView. */
    public class_7172<Boolean> method_42435() {
        return bobView;
    }
}
