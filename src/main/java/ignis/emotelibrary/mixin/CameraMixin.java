package ignis.emotelibrary.mixin;

import ignis.emotelibrary.StandCamera;

import net.minecraft.class_1657;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Turns the third-person camera by {@link StandCamera#yawOffset}.
 */
@Mixin(class_4184.class)
abstract class CameraMixin {
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Shadow public abstract float method_19330();

    @Shadow public abstract float method_19329();

    /** Runs after the camera took the player's view; the first-person camera is left alone. */
    @Inject(method = "update", at = @At("TAIL"))
    private void votive$standYaw(class_1657 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta,
                                 CallbackInfo ci) {
        if (thirdPerson) method_19325(method_19330() + StandCamera.yawOffset, method_19329());
    }
}
