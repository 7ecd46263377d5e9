// Stand-in for Emotecraft's client start: its config, then the emotes of the game dir's emotes/ folder.
package io.github.kosmx.emotes.main;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.UUIDMap;

import io.github.kosmx.emotes.executor.EmoteInstance;
import io.github.kosmx.emotes.main.config.ClientSerializer;
import io.github.kosmx.emotes.server.serializer.EmoteSerializer;

import net.fabricmc.loader.api.FabricLoader;

public final class MainClientInit {
    private MainClientInit() {
    }

    public static void init() {
        EmoteInstance.config = ClientSerializer.loadConfig();
        loadEmotes();
    }

    /** Empties the list and reads the external emotes again. */
    public static void loadEmotes() {
        EmoteHolder.list.clear();
        UUIDMap<KeyframeAnimation> emotes = new UUIDMap<>();
        EmoteSerializer.serializeEmotes(emotes, FabricLoader.getInstance().getGameDir().resolve("emotes"));
        for (KeyframeAnimation emote : emotes.values()) EmoteHolder.list.add(new EmoteHolder(emote));
    }
}
