// Stand-in for Emotecraft's ClientConfig: the wheel's pages and the emote keys.
package io.github.kosmx.emotes.main.config;

import dev.kosmx.playerAnim.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3675;

public class ClientConfig {
    public UUID[][] fastMenuEmotes = new UUID[10][8];
    public List<Pair<UUID, class_3675.class_306>> emoteKeyMap = new ArrayList<>();
}
