// Stand-in for Minecraft's ClientPlayNetworkHandler: commands go to the integrated server stand-in.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    private final class_1132 server;
    private final GameProfile profile;

    class_634(class_1132 server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    /** sendChatCommand. */
    public void method_45730(String command) {
        server.method_20493(() -> server.method_3734().method_44252(
                server.method_3760().method_14602(profile.getId()).method_5671(), command));
    }

    /** getPlayerList: the players of the world. */
    public List<class_640> method_2880() {
        List<class_640> entries = new ArrayList<>();
        // Only players loaded in the client world appear, unlike Minecraft's server-sent player
        // list.
        for (class_742 player : class_310.method_1551().field_1687.method_18456()) entries.add(new class_640(player.method_7334()));
        return entries;
    }
}
