/*
 * Checks CameraMixin in a world: with the player's yaw at 10 and an offset of 35, the camera reads
 * 45 in third person and stays at 10 in first person.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;

/** StandCamera: the third-person camera turns by the offset, the first-person one does not. */
class CameraTest {
    /**
     * The perspective is set in one client-thread call, and the camera yaw is read through
     * method_19330, the same getter the mixin adds the offset to, in a second call.
     */
    static float cameraYaw(class_5498 perspective) throws Exception {
        Game.run(() -> Game.mc.field_1690.method_31043(perspective));
        return Game.get(() -> Game.mc.field_1773.method_19418().method_19330());
    }

    @Test
    void thirdPersonCameraTurnsByTheOffset() throws Exception {
        Game.start("camera", Map.of(), "--quickPlaySingleplayer", "World");
        Game.run(() -> Game.mc.field_1724.method_36456(10));
        // yawOffset is a static field set once from the test thread, so both reads below see 35.
        StandCamera.yawOffset = 35;
        assertEquals(45, cameraYaw(class_5498.field_26665));
        assertEquals(10, cameraYaw(class_5498.field_26664));
    }
}
