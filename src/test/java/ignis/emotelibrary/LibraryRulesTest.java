/*
 * Checks two rules of EmoteLibrary.load, with the library enabled from the start. Once READY,
 * removing one library emote and calling load again puts it back while the "прочитано" count stays
 * at 1, so no files were read again. After unload, two loads in one client task raise the count
 * only to 2.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules loading rests on: a load while READY joins again without reading, one while LOADING is ignored. */
class LibraryRulesTest {
    @Test
    void loadWhileReadyRejoinsAndLoadWhileLoadingIsIgnored() throws Exception {
        Game.start("library-rules", Map.of("config/votive_emote_library.json", "{\"enabled\": true}"));
        Game.waitState(EmoteLibrary.State.READY);
        Game.run(() -> {
            EmoteHolder.list.remove(LibraryTest.PLAIN_BOW);
            // load is called while the state is READY. The log reports 1 of 7 added: only the
            // removed holder was missing from the list.
            EmoteLibrary.load(true);
        });
        assertTrue(EmoteLibrary.isLibraryHolder(EmoteHolder.list.get(LibraryTest.PLAIN_BOW)));
        assertTrue(Game.log().contains("Added 1 of 7 library emotes"));
        assertEquals(1, Game.count("прочитано"));

        Game.run(() -> {
            EmoteLibrary.unload();
            // The second load is issued in the same task right after the first, while the first is
            // still LOADING, so it must be ignored.
            EmoteLibrary.load(false);
            EmoteLibrary.load(false);
        });
        Game.waitState(EmoteLibrary.State.READY);
        // The pause gives a second load time to log a read if it had started one.
        Thread.sleep(500);
        assertEquals(2, Game.count("прочитано"));
    }
}
