/*
 * Hooks the Minecraft client's setScreen so that, when an emote screen is requested and
 * EmoteLibrary has an offer pending, a yes/no confirm screen appears first and the requested
 * screen opens only after the player answers. The client tick hook feeds EmoteSync the client on
 * every tick.
 */
package ignis.emotelibrary.mixin;

import ignis.emotelibrary.EmoteLibrary;
import ignis.emotelibrary.EmoteSync;

import io.github.kosmx.emotes.arch.screen.components.EmoteSubScreen;
import io.github.kosmx.emotes.arch.screen.ingame.FastMenuScreen;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_410;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Interrupts opening the emote wheel and the emote sub screen to offer the
 * library first. Everything else passes straight through.
 */
@Mixin(class_310.class)
abstract class MinecraftClientMixin {
    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void votive$offerLibrary(@Nullable class_437 screen, CallbackInfo ci) {
        // A null screen or any other screen type skips this branch and opens as usual.
        if (screen instanceof FastMenuScreen || screen instanceof EmoteSubScreen) {
            // With no offer due, the call is not cancelled, so the requested screen still opens
            // after the wheel is seeded.
            if (!EmoteLibrary.shouldOffer()) {
                EmoteLibrary.seedWheelIfEmpty();
                return;
            }

            // Cancelling stops the requested screen from opening now; the confirm callback opens
            // it later.
            ci.cancel();
            class_310 client = (class_310) (Object) this;
            client.method_1507(new class_410(accept -> {
                EmoteLibrary.answerOffer(accept);
                // Calling setScreen again re-enters this hook with the same screen, so whether the
                // offer shows again depends on shouldOffer after answerOffer.
                client.method_1507(screen);
            }, class_2561.method_43471("votive_emote_library.offer.title"),
                    class_2561.method_43469("votive_emote_library.offer.message", EmoteLibrary.librarySize()),
                    class_2561.method_43471("votive_emote_library.offer.yes"),
                    class_2561.method_43471("votive_emote_library.offer.no")));
        }
    }

    /** Ticks the emote sync at the end of every client tick. */
    @Inject(method = "tick", at = @At("TAIL"))
    private void votive$emoteSync(CallbackInfo ci) {
        EmoteSync.tick((class_310) (Object) this);
    }
}
