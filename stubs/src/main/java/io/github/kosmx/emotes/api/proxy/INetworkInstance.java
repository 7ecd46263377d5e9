// Stand-in for Emotecraft's INetworkInstance: a connection emote packets go through.
package io.github.kosmx.emotes.api.proxy;

import io.github.kosmx.emotes.common.network.EmotePacket;

import java.util.UUID;

public interface INetworkInstance {
    /** Whether the server tracks players' emotes and sends them on to players who come near. */
    boolean trackPlayerState();

    void sendMessage(EmotePacket.Builder packet, UUID target);
}
