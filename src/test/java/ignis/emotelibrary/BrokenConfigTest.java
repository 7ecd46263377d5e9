/*
 * Starts the game with a config cut off inside the value true. It checks that the read failure is
 * logged, that every setting takes its default, and that the library stays IDLE with nothing
 * added. Changing the category then saves a file that parses as valid JSON, holding the new
 * category and enabled still false.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Job 1, a broken config file: defaults, and the next save writes the file anew. */
class BrokenConfigTest {
    @Test
    void brokenConfigGivesDefaultsAndIsOverwrittenOnSave() throws Exception {
        // The JSON ends mid-literal, so parsing fails and no field of it can be used.
        Game.start("broken-config", Map.of("config/votive_emote_library.json", "{\"enabled\": tru"));
        assertTrue(Game.log().contains("Не прочитан"));
        assertFalse(LibraryConfig.get().enabled);
        assertFalse(LibraryConfig.get().offered);
        assertEquals(EmoteLibrary.ALL, EmoteLibrary.category());
        assertEquals(EmoteLibrary.State.IDLE, EmoteLibrary.state());
        assertEquals(0, EmoteHolder.list.size(), "no emotes folder adds nothing");

        // The file is read only after setCategory returns on the client thread, so the test relies
        // on setCategory writing the file before returning.
        Game.run(() -> EmoteLibrary.setCategory("sit"));
        JsonObject saved = JsonParser.parseString(Game.file("config/votive_emote_library.json")).getAsJsonObject();
        assertEquals("sit", saved.get("category").getAsString());
        assertFalse(saved.get("enabled").getAsBoolean());
    }
}
