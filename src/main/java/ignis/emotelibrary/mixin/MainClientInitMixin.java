/*
 * Runs EmoteLibrary.inject after each call to Emotecraft's MainClientInit.loadEmotes, so the
 * library registers again every time that loading runs.
 */
package ignis.emotelibrary.mixin;

import ignis.emotelibrary.EmoteLibrary;

import io.github.kosmx.emotes.main.MainClientInit;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-registers the library once {@code MainClientInit.loadEmotes()} has finished.
 */
@Mixin(value = MainClientInit.class, remap = false)
abstract class MainClientInitMixin {
    /**
     * TAIL places the call just before the method's final return, and remap is off because the
     * target is not a Minecraft class.
     */
    @Inject(method = "loadEmotes", at = @At("TAIL"))
    private static void votive$restoreLibrary(CallbackInfo ci) {
        EmoteLibrary.inject();
    }
}
