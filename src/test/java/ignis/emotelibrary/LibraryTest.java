/*
 * Walks the library through load, icons and unload from the emote menu. The emotes folder holds
 * one emote with a library UUID and three that match library emotes only by name and author, one
 * of which is bound on the wheel. The index lists eight emotes and one file is missing: seven are
 * read, and four are added after one held UUID and two duplicates are skipped. Icons are checked
 * through the identifier exposed by EmoteHolderAccessor. The library is then unloaded from the
 * category screen and loaded again, and that second load reads the files anew.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import ignis.emotelibrary.mixin.EmoteHolderAccessor;

import io.github.kosmx.emotes.arch.screen.EmoteMenu;
import io.github.kosmx.emotes.main.EmoteHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and 8: loading the library from the emote menu, unloading it, and its icons. */
class LibraryTest {
    /**
     * Library UUIDs. BOW is also used by held.json, and PLAIN_BOW, SIT and DANCE are reused by
     * other tests.
     */
    static final UUID BOW = UUID.fromString("2631316f-c587-46cd-87de-def91a34d801");
    static final UUID WAVE = UUID.fromString("00f593c7-6ad6-4620-9c7d-d1b6c079ca75");
    static final UUID STRIKE = UUID.fromString("d722a560-0a8f-4cd3-ae6e-1b1a31050fdc");
    static final UUID FLOOR = UUID.fromString("ddfc4669-1fd7-44a4-a003-a123d883448a");
    static final UUID DANCE = UUID.fromString("9fc878bb-478a-46e4-b28b-604a80242f1c");
    static final UUID SIT = UUID.fromString("489392fe-b7d3-4114-b6fe-9403cda775b1");
    static final UUID PLAIN_BOW = UUID.fromString("4b6b17bd-e964-4109-a5f1-e25a349a24bf");

    static class_2960 icon(UUID id) {
        // Reads the icon identifier of the list's holder through the accessor; a UUID that is not
        // in the list gives a NullPointerException.
        return ((EmoteHolderAccessor) EmoteHolder.list.get(id)).votive$iconIdentifier();
    }

    static InputStream png() {
        // The library's PNG for SIT, used here as a readable image for any holder. It is null if
        // the resource is absent.
        return LibraryTest.class.getResourceAsStream("/assets/votive_emote_library/library/" + SIT + ".png");
    }

    @Test
    void loadUnloadAndIcons() throws Exception {
        // The strike, wave and floor files get random UUIDs, so they can match library emotes only
        // by name and author. The library FLOOR UUID is bound on the first wheel page.
        Game.start("library", Map.of(
                "config/votive_emote_library.json", "{\"offered\": true}",
                "config/emotecraft.json", "{\"fastMenuEmotes\": [[\"" + FLOOR + "\"]], \"emoteKeyMap\": []}",
                "emotes/held.json", Game.emote(BOW.toString(), "Чужой поклон", "Кто-то", "", false),
                "emotes/strike.json", Game.emote(UUID.randomUUID().toString(), "§aGV удар", "иван образцов", "", false),
                "emotes/wave.json", Game.emote(UUID.randomUUID().toString(), "Помахать", "SP Emotes", "", false),
                "emotes/floor.json", Game.emote(UUID.randomUUID().toString(), "Сесть на пол", "SPEmotes", "", false)));
        Game.run(() -> Game.mc.method_1507(new EmoteMenu(Game.mc.field_1755)));
        Game.click("Load library");
        Game.waitState(EmoteLibrary.State.READY);

        // Load: 7 of 8 read (one has no file); a held UUID and two duplicates skipped, a bound one kept.
        assertTrue(Game.log().contains("Нет файла эмоции GV Блок"));
        assertTrue(Game.log().contains("прочитано 7 из 8"));
        assertTrue(Game.log().contains("добавлено в список 4"));
        assertTrue(Game.log().contains("Toast: Emote library — Added 4 of 7 library emotes"));
        // The 8 entries are the four folder emotes plus the four library emotes that were added.
        assertEquals(8, EmoteHolder.list.size());
        // BOW still maps to the folder's emote, because the library emote with that UUID was not
        // added.
        assertEquals("Чужой поклон", EmoteHolder.list.get(BOW).name.getString());
        assertNull(EmoteHolder.list.get(STRIKE), "a duplicate by name and author");
        assertNull(EmoteHolder.list.get(WAVE), "a duplicate through aka and akaAuthor");
        assertTrue(EmoteLibrary.isLibraryHolder(EmoteHolder.list.get(FLOOR)), "a duplicate bound on the wheel");
        assertTrue(Game.texts().contains("GV Танец"), "the menu was refreshed");

        // Icons: made when the list draws them; an unreadable image leaves none; others keep Emotecraft's.
        class_2960 sitIcon = class_2960.method_60655("votive_emote_library", "icon/" + SIT);
        // The SIT identifier lives in the mod's own namespace, and method_4619 must find something
        // registered under it.
        assertEquals(sitIcon, icon(SIT));
        assertNotNull(Game.mc.method_1531().method_4619(sitIcon));
        // libraryHolder returns the library's own holder for STRIKE even though that holder never
        // joined the list.
        EmoteHolder strike = EmoteLibrary.libraryHolder(STRIKE);
        Game.run(() -> strike.assignIcon(png()));
        assertNotNull(((EmoteHolderAccessor) strike).votive$iconIdentifier());
        // Three bytes do not decode as an image, so the identifier set by the PNG just before is
        // cleared.
        Game.run(() -> strike.assignIcon(new ByteArrayInputStream(new byte[] {1, 2, 3})));
        assertNull(((EmoteHolderAccessor) strike).votive$iconIdentifier());
        // BOW's list holder is the folder emote, so its icon stays in the emotecraft namespace.
        Game.run(() -> EmoteHolder.list.get(BOW).assignIcon(png()));
        assertEquals(class_2960.method_60655("emotecraft", "icon/" + BOW), icon(BOW));

        // Unload from the category screen: only holders the list still holds leave; icons destroyed.
        EmoteHolder foreign = new EmoteHolder(new KeyframeAnimation(DANCE, 0, 20, 20, true, 0));
        Game.run(() -> EmoteHolder.list.add(foreign));
        Game.click("☰ Все эмоции");
        Game.click("Unload library");
        assertEquals(EmoteLibrary.State.IDLE, EmoteLibrary.state());
        assertNull(EmoteHolder.list.get(SIT));
        assertNull(EmoteHolder.list.get(FLOOR));
        assertSame(foreign, EmoteHolder.list.get(DANCE));
        // The 5 entries are the four folder emotes plus foreign; every library holder has gone.
        assertEquals(5, EmoteHolder.list.size());
        assertNull(Game.mc.method_1531().method_4619(sitIcon));
        // Unloading also writes enabled false to the config file.
        assertTrue(Game.file("config/votive_emote_library.json").contains("\"enabled\": false"));

        Game.click("Load library");
        Game.waitState(EmoteLibrary.State.READY);
        // The count covers the whole log, one line per load, so 2 means the files were read a
        // second time.
        assertEquals(2, Game.count("прочитано 7 из 8"), "a load after unloading reads again");
    }
}
