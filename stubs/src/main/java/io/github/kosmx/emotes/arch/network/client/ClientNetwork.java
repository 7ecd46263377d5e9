// Stand-in for Emotecraft's client connection to the server: logs each packet it is handed.
package io.github.kosmx.emotes.arch.network.client;

import io.github.kosmx.emotes.api.proxy.INetworkInstance;
import io.github.kosmx.emotes.common.network.EmotePacket;
import io.github.kosmx.emotes.common.network.objects.NetData;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientNetwork implements INetworkInstance {
    private static final Logger LOG = LoggerFactory.getLogger("Emotecraft");
    /** The integrated server runs Emotecraft, which tracks emotes. */
    public boolean remoteTracking = true;

    @Override
    public boolean trackPlayerState() {
        return remoteTracking;
    }

    @Override
    public void sendMessage(EmotePacket.Builder packet, UUID target) {
        NetData data = packet.data;
        LOG.info("Packet {} emote {} player {}", data.purpose,
                data.emoteData != null ? data.emoteData.getUuid() : data.stopEmoteID, data.player);
    }
}
