// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 {
    private final GameProfile profile;

    class_3222(GameProfile profile) {
        this.profile = profile;
    }

    /** getCommandSource. */
    public class_2168 method_5671() {
        // Carries no entity, position or world, unlike Minecraft's command source for a player.
        return new class_2168(profile.getName(), 0);
    }
}
