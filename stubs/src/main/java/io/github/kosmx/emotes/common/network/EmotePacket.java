// Stand-in for Emotecraft's EmotePacket: only its builder.
package io.github.kosmx.emotes.common.network;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import io.github.kosmx.emotes.common.network.objects.NetData;

import java.util.UUID;

public final class EmotePacket {
    private EmotePacket() {
    }

    public static final class Builder {
        public final NetData data = new NetData();

        public Builder configureToStreamEmote(KeyframeAnimation emote, UUID player) {
            data.purpose = PacketTask.PLAY;
            data.emoteData = emote;
            data.player = player;
            return this;
        }

        public Builder configureToSendStop(UUID emote, UUID player) {
            data.purpose = PacketTask.STOP;
            data.stopEmoteID = emote;
            data.player = player;
            return this;
        }
    }
}
