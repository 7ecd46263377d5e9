// Stand-in for Emotecraft's PlatformTools: finds a player of the world by UUID.
package io.github.kosmx.emotes;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;

import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;

public final class PlatformTools {
    private PlatformTools() {
    }

    public static IEmotePlayerEntity getPlayerFromUUID(UUID uuid) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return null;
        for (class_742 player : world.method_18456()) if (player.method_5667().equals(uuid)) return player;
        return null;
    }
}
