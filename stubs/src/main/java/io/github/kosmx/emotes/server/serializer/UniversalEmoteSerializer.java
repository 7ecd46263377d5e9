// Stand-in for Emotecraft's UniversalEmoteSerializer: reads the emote JSON format (keyframes left out).
package io.github.kosmx.emotes.server.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public final class UniversalEmoteSerializer {
    private UniversalEmoteSerializer() {
    }

    /** The emotes of a file; a file that is not a valid emote throws. */
    public static List<KeyframeAnimation> readData(InputStream stream, String fileName, String format) throws IOException {
        // Only the json format is read and its keyframes are skipped, so every emote carries no
        // moves; Emotecraft's own serializer also reads its binary emote format and the Quark
        // format.
        if (!"json".equals(format)) throw new IOException("Unknown emote format " + format + " of " + fileName);
        JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject emote = root.getAsJsonObject("emote");
        int begin = emote.get("beginTick").getAsInt();
        int end = emote.get("endTick").getAsInt();
        KeyframeAnimation animation = new KeyframeAnimation(UUID.fromString(root.get("uuid").getAsString()), begin, end,
                emote.has("stopTick") ? emote.get("stopTick").getAsInt() : end,
                emote.get("isLoop").getAsBoolean(),
                emote.has("returnTick") ? emote.get("returnTick").getAsInt() : begin);
        for (String key : new String[]{"name", "description", "author"}) {
            JsonElement value = root.get(key);
            if (value != null) animation.extraData.put(key, value.getAsString());
        }
        return List.of(animation);
    }
}
