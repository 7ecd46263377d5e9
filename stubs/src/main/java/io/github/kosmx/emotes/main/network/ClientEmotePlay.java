// Stand-in for Emotecraft's ClientEmotePlay: plays emotes locally and from packets; a play for a
// player not in the world waits in the queue until they appear.
package io.github.kosmx.emotes.main.network;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Pair;

import io.github.kosmx.emotes.PlatformTools;
import io.github.kosmx.emotes.api.proxy.INetworkInstance;
import io.github.kosmx.emotes.common.network.EmotePacket;
import io.github.kosmx.emotes.common.network.objects.NetData;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;
import io.github.kosmx.emotes.inline.TmpGetters;
import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_746;

public final class ClientEmotePlay {
    private static final HashMap<UUID, QueueEntry> queue = new HashMap<>();

    private ClientEmotePlay() {
    }

    public static boolean clientStartLocalEmote(EmoteHolder emote) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return false;
        player.playEmote(emote.getEmote(), 0, false);
        ClientPacketManager.send(new EmotePacket.Builder().configureToStreamEmote(emote.getEmote(), player.method_5667()), null);
        return true;
    }

    public static void clientStopLocalEmote() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || !player.isPlayingEmote()) return;
        UUID emote = player.emotecraft$getEmote().getData().getUuid();
        player.stopEmote();
        ClientPacketManager.send(new EmotePacket.Builder().configureToSendStop(emote, player.method_5667()), null);
    }

    /** A packet from the server. */
    public static void executeMessage(NetData data, INetworkInstance networkInstance) {
        switch (data.purpose) {
            case PLAY -> receivePlayPacket(data.emoteData, data.player, data.tick, data.isForced);
            case STOP -> {
                IEmotePlayerEntity player = PlatformTools.getPlayerFromUUID(data.player);
                if (player != null && player.isPlayingEmote()
                        && player.emotecraft$getEmote().getData().getUuid().equals(data.stopEmoteID))
                    player.stopEmote();
            }
        }
    }

    public static void receivePlayPacket(KeyframeAnimation emoteData, UUID player, int tick, boolean isForced) {
        IEmotePlayerEntity entity = PlatformTools.getPlayerFromUUID(player);
        if (entity != null) entity.playEmote(emoteData, tick, isForced);
        else queue.put(player, new QueueEntry(emoteData, tick, isForced, TmpGetters.getClientMethods().getCurrentTick()));
    }

    /** Takes the play queued for a player who appears, its tick moved on by the time it waited. */
    public static Pair<KeyframeAnimation, Integer> getEmoteForUUID(UUID player) {
        QueueEntry entry = queue.remove(player);
        if (entry == null) return null;
        int waited = TmpGetters.getClientMethods().getCurrentTick() - entry.receivedTick;
        return new Pair<>(entry.emoteData, entry.beginTick + waited);
    }

    static final class QueueEntry {
        final KeyframeAnimation emoteData;
        final int beginTick;
        final boolean isForced;
        final int receivedTick;

        QueueEntry(KeyframeAnimation emoteData, int beginTick, boolean isForced, int receivedTick) {
            this.emoteData = emoteData;
            this.beginTick = beginTick;
            this.isForced = isForced;
            this.receivedTick = receivedTick;
        }
    }
}
