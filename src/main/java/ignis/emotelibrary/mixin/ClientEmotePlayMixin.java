package ignis.emotelibrary.mixin;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Pair;

import io.github.kosmx.emotes.PlatformTools;
import io.github.kosmx.emotes.api.proxy.INetworkInstance;
import io.github.kosmx.emotes.common.network.PacketTask;
import io.github.kosmx.emotes.common.network.objects.NetData;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;
import io.github.kosmx.emotes.inline.TmpGetters;
import io.github.kosmx.emotes.main.network.ClientEmotePlay;
import io.github.kosmx.emotes.main.network.ClientPacketManager;

import java.util.HashMap;
import java.util.UUID;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the queue of emotes waiting for their player from holding stale
 * entries: old entries are dropped, and play and stop packets clear what is
 * queued for their player.
 */
@Mixin(value = ClientEmotePlay.class, remap = false)
@SuppressWarnings("resource")
abstract class ClientEmotePlayMixin {
    /**
     * Ticks a queued entry may wait while remote tracking is on before it is
     * dropped instead of played.
     */
    private static final int FRESH_TICKS = 100;
    /**
     * Values are cast to QueueEntryAccessor, so every queued value must be of the type that
     * accessor applies to.
     */
    @Shadow
    @Final
    private static HashMap<UUID, Object> queue;

    /**
     * Runs before the stock lookup. With nothing queued, or with remote tracking off, the stock
     * lookup runs unchanged. Example: an entry received at tick 1000 and looked up at 1101 is 101
     * ticks old, so it is removed and null is returned. At tick 1100 it is kept.
     */
    @Inject(method = "getEmoteForUUID", at = @At("HEAD"), cancellable = true)
    private static void votive$dropStale(UUID uuid, CallbackInfoReturnable<Pair<KeyframeAnimation, Integer>> cir) {
        Object entry = queue.get(uuid);
        if (entry == null || !ClientPacketManager.isRemoteTracking()) {
            return;
        }
        int age = TmpGetters.getClientMethods().getCurrentTick() - ((QueueEntryAccessor) entry).votive$receivedTick();
        if (age > FRESH_TICKS) {
            queue.remove(uuid);
            cir.setReturnValue(null);
        }
    }

    /**
     * A play packet for a player already present replaces any entry still
     * queued for them instead of keeping it to play later.
     */
    @Inject(method = "receivePlayPacket", at = @At("HEAD"))
    private static void votive$playReplacesQueue(KeyframeAnimation emoteData, UUID player, int tick,
                                                 boolean isForced, CallbackInfo ci) {
        // A play for a player who is not present leaves their queued entry in place.
        if (PlatformTools.getPlayerFromUUID(player) != null) {
            queue.remove(player);
        }
    }

    /**
     * A stop drops the play still queued for its player, and also stops a
     * remote player who is playing a different emote than the one named.
     */
    @Inject(method = "executeMessage", at = @At("HEAD"))
    private static void votive$stopClearsAll(NetData data, INetworkInstance instance, CallbackInfo ci) {
        // Only STOP packets that name a player are handled. All others go straight to stock
        // handling.
        if (data.purpose != PacketTask.STOP || data.player == null) {
            return;
        }
        queue.remove(data.player);
        IEmotePlayerEntity entity = PlatformTools.getPlayerFromUUID(data.player);
        // the main player and a matching emote are left to the stock handling
        if (entity == null || entity.isMainPlayer() || !entity.isPlayingEmote()
                || entity.emotecraft$getEmote().getData().getUuid().equals(data.stopEmoteID)) {
            return;
        }
        // Stops a remote player whose current emote differs from the one the stop packet names.
        entity.stopEmote();
    }
}
