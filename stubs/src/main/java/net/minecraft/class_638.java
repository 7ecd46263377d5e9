// Stand-in for Minecraft's ClientWorld: its players, who may join and leave.
package net.minecraft;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Pair;

import io.github.kosmx.emotes.main.network.ClientEmotePlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_638 {
    private final List<class_742> players = new CopyOnWriteArrayList<>();

    /** getPlayers. */
    public List<class_742> method_18456() {
        return players;
    }

    /** disconnect. */
    public void method_8525() {
        class_310.method_1551().leaveWorld();
    }

    /** A player comes into the world and plays the emote queued for them, if any. */
    public void addPlayer(class_742 player) {
        players.add(player);
        Pair<KeyframeAnimation, Integer> queued = ClientEmotePlay.getEmoteForUUID(player.method_5667());
        if (queued != null) player.playEmote(queued.getLeft(), queued.getRight(), false);
    }

    public void removePlayer(class_742 player) {
        players.remove(player);
    }
}
