// Stand-in for Minecraft's Camera: follows the player's view each frame; turned around in front view.
package net.minecraft;

public class class_4184 {
    private float yaw;
    private float pitch;

    /** update(focusedEntity, thirdPerson, inverseView, tickDelta). */
    public void method_19321(class_1657 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        float pitch = focusedEntity.method_36455();
        method_19325(focusedEntity.method_36454() + (inverseView ? 180 : 0), inverseView ? -pitch : pitch);
    }

    /** setRotation. */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** getYaw. */
    public float method_19330() {
        return yaw;
    }

    /** getPitch. */
    public float method_19329() {
        return pitch;
    }
}
