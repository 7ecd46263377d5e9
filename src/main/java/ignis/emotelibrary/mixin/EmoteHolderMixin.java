/*
 * Takes over icon loading for emotes that EmoteLibrary.owns and leaves the stock assignIcon path
 * for all others. The image is read from the given stream into a texture and registered under the
 * id votive_emote_library:icon/<emote uuid>. Then both iconIdentifier and nativeIcon are pointed
 * at that texture.
 */
package ignis.emotelibrary.mixin;

import ignis.emotelibrary.EmoteLibrary;

import io.github.kosmx.emotes.main.EmoteHolder;

import java.io.InputStream;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EmoteHolder.class, remap = false)
abstract class EmoteHolderMixin {
    @Shadow private class_2960 iconIdentifier;
    @Shadow public class_1043 nativeIcon;

    /**
     * Serves an icon for library emotes under this mod's namespace. Own emotes
     * fall through to stock untouched. An unreadable image leaves the emote
     * without an icon instead of throwing.
     */
    @Inject(method = "assignIcon", at = @At("HEAD"), cancellable = true)
    private void votive$libraryIcon(InputStream inputStream, CallbackInfo ci) {
        EmoteHolder self = (EmoteHolder) (Object) this;
        if (!EmoteLibrary.owns(self)) return;
        // Cancelled before the try block, so the stock code never runs for owned emotes, even when
        // reading fails.
        ci.cancel();
        try {
            class_1043 texture = new class_1043(class_1011.method_4309(inputStream));
            // Keying the id on the emote's uuid gives each library emote its own texture id.
            class_2960 id = class_2960.method_60655("votive_emote_library",
                    "icon/" + self.getUuid());
            class_310.method_1551().method_1531().method_4616(id, texture);
            iconIdentifier = id;
            nativeIcon = texture;
        } catch (Throwable ignored) {
            // Both fields are cleared together, which also drops any icon set earlier on this
            // holder.
            iconIdentifier = null;
            nativeIcon = null;
        }
    }
}
