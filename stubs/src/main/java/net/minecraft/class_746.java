// Stand-in for Minecraft's ClientPlayerEntity: the local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public final class_634 field_3944;

    public class_746(GameProfile profile, class_634 networkHandler) {
        super(profile);
        this.field_3944 = networkHandler;
    }

    /** requestRespawn: as the game does, a new player entity takes this one's place. */
    public void method_7331() {
        class_310 client = class_310.method_1551();
        class_746 respawned = new class_746(method_7334(), field_3944);
        client.field_1687.removePlayer(this);
        client.field_1724 = respawned;
        client.field_1687.addPlayer(respawned);
    }
}
