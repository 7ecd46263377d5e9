/*
 * Starts with no config, so the first request for the emote menu shows the offer instead. It
 * checks both answers and how the default wheel is filled. Answering Load enables and loads the
 * library, fills six slots with library variants and saves the wheel. Answering Not now, after the
 * flags are reset, fills five fallback slots with the library off. A set wheelSeeded flag stops
 * any further seeding, and a wheel that holds an emote is not filled.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.kosmx.emotes.arch.screen.EmoteMenu;
import io.github.kosmx.emotes.arch.screen.ingame.FastMenuScreen;
import io.github.kosmx.emotes.executor.EmoteInstance;
import io.github.kosmx.emotes.main.config.ClientConfig;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_410;

import org.junit.jupiter.api.Test;

/** Jobs 2 and 7: the first-run offer, and the default wheel it places. */
class OfferTest {
    static final UUID WAVE = UUID.fromString("00f593c7-6ad6-4620-9c7d-d1b6c079ca75");
    static final UUID DANCE = UUID.fromString("9fc878bb-478a-46e4-b28b-604a80242f1c");

    static void clearWheel(ClientConfig wheel) {
        // Empties every slot on every page in place, keeping the page arrays that the config
        // holds.
        for (UUID[] page : wheel.fastMenuEmotes) Arrays.fill(page, null);
    }

    @Test
    void offerSeedsTheWheelOnceWithTheAnsweredVariant() throws Exception {
        Game.start("offer", Map.of());
        // The same ClientConfig object is read after each step, so the seeded slots are checked on
        // it directly.
        ClientConfig wheel = (ClientConfig) EmoteInstance.config;
        Game.run(() -> Game.mc.method_1507(new EmoteMenu(Game.mc.field_1755)));
        // class_410 is the screen shown in place of the menu while the offer is unanswered; its
        // text gives the library's size of 8.
        assertInstanceOf(class_410.class, Game.mc.field_1755);
        assertTrue(Game.texts().contains("Load the library of 8 emotes into your emote list?"));
        Game.click("Load");
        // After the answer, the menu that was requested comes up.
        assertInstanceOf(EmoteMenu.class, Game.mc.field_1755);
        Game.waitState(EmoteLibrary.State.READY);
        assertTrue(LibraryConfig.get().offered && LibraryConfig.get().enabled);
        assertTrue(Game.log().contains("Added 7 of 7 library emotes"));
        assertTrue(Game.log().contains("разложено 6 эмоций (библиотека вкл)"));
        assertEquals(WAVE, wheel.fastMenuEmotes[0][0]);
        assertNull(wheel.fastMenuEmotes[0][1], "a prefix the index lacks leaves the slot empty");
        // Slot 2 of the first page gets BOW's library UUID while the library is on.
        assertEquals("2631316f-c587-46cd-87de-def91a34d801", wheel.fastMenuEmotes[0][2].toString());
        assertEquals(DANCE, wheel.fastMenuEmotes[2][6]);
        // The seeded wheel is written to emotecraft.json at once.
        assertTrue(Game.file("config/emotecraft.json").contains("2631316f-c587-46cd-87de-def91a34d801"));

        // Asked once; seeded once.
        Game.run(() -> {
            clearWheel(wheel);
            // With both offered and wheelSeeded set, opening the wheel neither asks again nor
            // refills the cleared slots.
            Game.mc.method_1507(new FastMenuScreen(null));
        });
        assertInstanceOf(FastMenuScreen.class, Game.mc.field_1755);
        assertNull(wheel.fastMenuEmotes[0][0]);

        // "Not now", on a config as on a first run: the fallback variants.
        Game.run(() -> {
            // Unloading first puts the state back to IDLE; both flags are then reset as on a first
            // run.
            EmoteLibrary.unload();
            LibraryConfig.get().offered = false;
            LibraryConfig.get().wheelSeeded = false;
            Game.mc.method_1507(new FastMenuScreen(null));
        });
        Game.click("Not now");
        assertInstanceOf(FastMenuScreen.class, Game.mc.field_1755);
        assertFalse(LibraryConfig.get().enabled);
        assertEquals(EmoteLibrary.State.IDLE, EmoteLibrary.state());
        assertTrue(Game.log().contains("разложено 5 эмоций (библиотека выкл)"));
        // With the library off, the same slot falls back to PLAIN_BOW's UUID.
        assertEquals("4b6b17bd-e964-4109-a5f1-e25a349a24bf", wheel.fastMenuEmotes[0][2].toString());
        assertNull(wheel.fastMenuEmotes[2][2], "the fallback variant the index lacks");

        // A wheel that holds anything is left alone.
        Game.run(() -> {
            clearWheel(wheel);
            wheel.fastMenuEmotes[1][5] = DANCE;
            LibraryConfig.get().wheelSeeded = false;
            // Seeding is skipped because slot [1][5] holds DANCE, yet the test expects wheelSeeded
            // to be set afterwards.
            Game.mc.method_1507(new EmoteMenu(null));
        });
        assertNull(wheel.fastMenuEmotes[0][0]);
        assertTrue(LibraryConfig.get().wheelSeeded);
    }
}
