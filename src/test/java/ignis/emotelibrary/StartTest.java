/*
 * Starts with a saved config that enables the library and names a category with no emotes. It
 * checks that the loader calls the client entrypoint, that class_442 is the screen shown, that the
 * unknown category falls back to ALL, and that the index counts are known at start: 8 in all, 3
 * basic and 5 by Иван Образцов. The enabled library then loads without any click, reading 7 of 8
 * files and filling an otherwise empty list with all 7.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.Map;

import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

/** Job 1: the loader starts the mod; a saved config is read, the index too. */
class StartTest {
    @Test
    void startReadsConfigAndIndexAndLoadsAnEnabledLibrary() throws Exception {
        Game.start("start", Map.of("config/votive_emote_library.json",
                "{\"enabled\": true, \"category\": \"author:Никто\"}"));
        assertTrue(Game.log().contains("Calling client entrypoint ignis.emotelibrary.VotiveEmoteLibrary"));
        assertInstanceOf(class_442.class, Game.mc.field_1755);
        assertEquals(EmoteLibrary.ALL, EmoteLibrary.category(), "an unknown saved category is reset");
        assertEquals(8, EmoteLibrary.libraryCount(EmoteLibrary.ALL));
        assertEquals(3, EmoteLibrary.libraryCount("basic"));
        assertEquals(5, EmoteLibrary.libraryCount("author:Иван Образцов"));
        Game.waitState(EmoteLibrary.State.READY);
        assertTrue(Game.log().contains("прочитано 7 из 8"));
        // The list holds only library emotes because this game folder has no emotes folder.
        assertEquals(7, EmoteHolder.list.size());
    }
}
