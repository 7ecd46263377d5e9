// Stand-in for Emotecraft's ClientPacketManager: the connection to the server while in a world.
package io.github.kosmx.emotes.main.network;

import io.github.kosmx.emotes.api.proxy.INetworkInstance;
import io.github.kosmx.emotes.common.network.EmotePacket;
import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.ArrayList;
import java.util.UUID;

public final class ClientPacketManager {
    private static final ClientPacketManager INSTANCE = new ClientPacketManager();
    private static INetworkInstance network;

    public static ClientPacketManager getInstance() {
        return INSTANCE;
    }

    /** The connection of the world joined, or null. */
    public static INetworkInstance network() {
        return network;
    }

    public static void connect(INetworkInstance instance) {
        network = instance;
    }

    public static boolean isRemoteTracking() {
        return network != null && network.trackPlayerState();
    }

    public static void send(EmotePacket.Builder packet, UUID target) {
        if (network != null) network.sendMessage(packet, target);
    }

    /** Drops the emotes that server sent, and the connection. */
    public void onDisconnectFromServer(INetworkInstance instance) {
        for (EmoteHolder holder : new ArrayList<>(EmoteHolder.list.values()))
            if (holder.fromInstance == instance) EmoteHolder.list.remove(holder.getUuid());
        if (network == instance) network = null;
    }
}
