/*
 * After a server disconnect, puts the emote library back through EmoteLibrary.inject.
 */
package ignis.emotelibrary.mixin;

import ignis.emotelibrary.EmoteLibrary;

import io.github.kosmx.emotes.api.proxy.INetworkInstance;
import io.github.kosmx.emotes.main.network.ClientPacketManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-injects the library after disconnecting from a server.
 */
@Mixin(value = ClientPacketManager.class, remap = false)
abstract class ClientPacketManagerMixin {
    /**
     * TAIL runs this after the stock disconnect body has finished, so the library is injected
     * again last.
     */
    @Inject(method = "onDisconnectFromServer", at = @At("TAIL"))
    private void votive$restoreLibrary(INetworkInstance networkInstance, CallbackInfo ci) {
        EmoteLibrary.inject();
    }
}
