/*
 * Drives the category screen and the emote menu's list. The setup has two emotes of the player's
 * own, one with a formatting code in its name, and a wheel slot bound to a UUID that no emote has.
 * It checks the list order, the category counts before and after loading, that picking a category
 * saves it and narrows the list, where unknown emotes are filed, and that a search over name,
 * description and author survives a rebuild. rows reads names from the EmoteListWidget, and search
 * reopens the menu, clicks the search box and types the query.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.kosmx.emotes.arch.gui.widgets.EmoteListWidget;
import io.github.kosmx.emotes.arch.screen.EmoteMenu;
import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.List;
import java.util.Map;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: the category browser, and the emote list's sort, search and filter. */
class ScreensTest {
    /**
     * This UUID is bound on the wheel but matches no emote, so the list shows it as a row with an
     * empty name.
     */
    static final String EMPTY_SLOT = "11111111-2222-3333-4444-555555555555";

    /** The names the emote menu's list shows, in order; an empty slot shows as "". */
    static List<String> rows() throws Exception {
        return Game.get(() -> {
            // Takes the first EmoteListWidget among the screen's children; the screen must have
            // one.
            EmoteListWidget list = (EmoteListWidget) Game.mc.field_1755.method_25396().stream()
                    .filter(EmoteListWidget.class::isInstance).findFirst().orElseThrow();
            // Names come back as plain strings with formatting codes included, so "§cЯблоко" keeps
            // its prefix.
            return list.method_25396().stream().map(e -> e.emote.name.getString()).toList();
        });
    }

    static List<String> search(String query) throws Exception {
        // A fresh menu is opened each time, so each query is typed into an empty box.
        Game.run(() -> Game.mc.method_1507(new EmoteMenu(null)));
        Game.click("Search...");
        Game.type(query);
        return rows();
    }

    @Test
    void categoriesSortSearchAndFilter() throws Exception {
        Game.start("screens", Map.of(
                "config/votive_emote_library.json", "{\"offered\": true}",
                "config/emotecraft.json", "{\"fastMenuEmotes\": [[\"" + EMPTY_SLOT + "\"]], \"emoteKeyMap\": []}",
                "emotes/apple.json", Game.emote("a0000000-0000-0000-0000-000000000001", "§cЯблоко", "Кто-то", "красный фрукт", false),
                "emotes/shadow.json", Game.emote("a0000000-0000-0000-0000-000000000002", "Бой с тенью", "Иван Образцов", "", false)));
        Game.run(() -> Game.mc.method_1507(new EmoteMenu(null)));
        // The sort ignores the § prefix: Б comes before Я, so "Бой с тенью" precedes "§cЯблоко",
        // and the empty-named slot comes first.
        assertEquals(List.of("", "Бой с тенью", "§cЯблоко"), rows(), "sorted by visible name, the empty slot under all");

        // Before loading: "now / library"; after: plain counts.
        Game.click("☰ Все эмоции");
        List<String> texts = Game.texts();
        // Before loading, a row reads current count over library count. 0 / 3 and 1 / 5 fit the 3
        // basic and 5 Иван Образцов library emotes, the latter already including the player's own
        // "Бой с тенью".
        assertTrue(texts.containsAll(List.of("Situations", "Authors", "2 / 8", "0 / 3", "1 / 5", "Library not loaded")), texts::toString);
        Game.click("Load library");
        Game.waitState(EmoteLibrary.State.READY);
        texts = Game.texts();
        // After loading, 9 is the 7 library emotes read plus the player's 2 own emotes.
        assertTrue(texts.containsAll(List.of("9", "3", "Library loaded: 8 emotes", "Unload library")), texts::toString);
        assertFalse(texts.contains("0 / 3"));

        // Picking a row saves it, closes, and the menu shows that category alone.
        Game.click("Сидя");
        assertInstanceOf(EmoteMenu.class, Game.mc.field_1755);
        assertTrue(Game.file("config/votive_emote_library.json").contains("\"category\": \"sit\""));
        assertEquals(List.of("GV Сидеть", "Сесть на пол"), rows());
        class_332.Drawn button = Game.find("☰ Сидя");
        // Drawing with the mouse just inside the button's top-left corner adds the "Category:
        // Сидя" text.
        assertTrue(Game.frame(button.x1() + 2, button.y1() + 2).texts().contains("Category: Сидя"));

        // Unknown emotes count as misc and their author's category, or author:*; a long name is trimmed.
        Game.click("☰ Сидя");
        Game.click("Прочие и неизвестные авторы");
        // The long category name is cut to fit the button and ends in an ellipsis.
        assertTrue(Game.texts().contains("☰ Прочие и неизв…"));
        // Emotes whose author has no category, such as "§cЯблоко", land in the misc-and-unknown
        // category.
        assertEquals(List.of("Поклон", "§cЯблоко"), rows());
        Game.click("☰ Прочие и неизв…");
        Game.click("Иван Образцов");
        assertTrue(rows().contains("Бой с тенью"));
        Game.click("☰ Иван Образцов");
        Game.click("Разное");
        // "Разное" lists the unknown emotes too, which shows they count as misc as well as under
        // their author.
        assertEquals(List.of("GV Танец", "Бой с тенью", "§cЯблоко"), rows());

        // Search over name, description and author, kept when the list is rebuilt.
        Game.click("☰ Разное");
        Game.click("Все эмоции");
        assertEquals(List.of("§cЯблоко"), search("фрукт"));
        // refreshScreens rebuilds the list, and the typed query must still filter it.
        Game.run(EmoteLibrary::refreshScreens);
        assertEquals(List.of("§cЯблоко"), rows());
        assertEquals(List.of("Бой с тенью"), search("тенью"));
        // The lowercase query matches the capitalised author name, so the author search ignores
        // case.
        assertEquals(5, search("образцов").size());
    }
}
