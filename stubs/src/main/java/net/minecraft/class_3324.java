// Stand-in for Minecraft's PlayerManager: the players on the server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_3324 {
    private final Map<UUID, class_3222> players = new ConcurrentHashMap<>();

    void join(GameProfile profile) {
        players.put(profile.getId(), new class_3222(profile));
    }

    /** getPlayer(uuid). */
    public class_3222 method_14602(UUID uuid) {
        return players.get(uuid);
    }
}
