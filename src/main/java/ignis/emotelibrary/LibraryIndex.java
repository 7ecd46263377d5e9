/*
 * Loads the emote library's table of contents from index.json on the classpath and answers lookups
 * against it. load parses the categories and emotes arrays into records. The private constructor
 * then builds three maps: one by id, one by normalized name covering names and aliases, and one
 * from lowercased author-category names to their ids. categoriesOf consults these maps in that
 * order. If reading or parsing fails for any reason, load returns an index with the single
 * EmoteLibrary.ALL category and no emotes, so load itself never returns null.
 */
package ignis.emotelibrary;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Оглавление библиотеки эмоций из {@code index.json} внутри jar. */
public final class LibraryIndex {
    /**
     * Ends with a slash so file names can be appended directly, as load does with index.json.
     */
    public static final String ROOT = "/assets/votive_emote_library/";

    /**
     * author is true only when the JSON group is exactly "author"; such categories feed the author
     * lookup built in the constructor.
     */
    public record Category(String id, String name, boolean author) {
    }

    /**
     * aka and cats are built with List.copyOf in load, so they are immutable; akaAuthor is an
     * empty string when the JSON omits it.
     */
    public record Entry(UUID id, String name, List<String> aka, String author, String akaAuthor, List<String> cats,
                        boolean icon) {
    }

    public final List<Category> categories;
    public final List<Entry> emotes;

    /**
     * A later emote with a duplicate id replaces the earlier one here, because put overwrites.
     */
    private final Map<UUID, Entry> byId = new HashMap<>();
    /**
     * Keys come from nameKey. With putIfAbsent, the first emote in file order to claim a key keeps
     * it, whether it claimed it by name or by alias.
     */
    private final Map<String, Entry> byName = new HashMap<>();
    private final Map<String, String> authorCategory = new HashMap<>();

    private LibraryIndex(List<Category> categories, List<Entry> emotes) {
        this.categories = Collections.unmodifiableList(categories);
        this.emotes = Collections.unmodifiableList(emotes);
        for (Entry e : emotes) {
            byId.put(e.id(), e);
            byName.putIfAbsent(nameKey(e.name()), e);
            for (String a : e.aka()) byName.putIfAbsent(nameKey(a), e);
        }
        for (Category c : categories) {
            // author:* is left out, so that id is reached only as the default in categoriesOf; a
            // later category with the same lowercased name overwrites an earlier one.
            if (c.author() && !c.id().equals("author:*")) {
                authorCategory.put(c.name().toLowerCase(Locale.ROOT), c.id());
            }
        }
    }

    static LibraryIndex load() {
        try (InputStream in = LibraryIndex.class.getResourceAsStream(ROOT + "index.json")) {
            // A missing resource is turned into an exception so it takes the same fallback path as
            // a parse error.
            if (in == null) throw new IllegalStateException("index.json отсутствует в jar");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();

            List<Category> cats = new ArrayList<>();
            // Required keys read through get(...).getAs... throw when absent, so one malformed
            // category or emote discards the whole index, not just that entry.
            for (JsonElement el : root.getAsJsonArray("categories")) {
                JsonObject o = el.getAsJsonObject();
                cats.add(new Category(o.get("id").getAsString(), o.get("name").getAsString(),
                        "author".equals(o.get("group").getAsString())));
            }
            List<Entry> emotes = new ArrayList<>();
            for (JsonElement el : root.getAsJsonArray("emotes")) {
                JsonObject o = el.getAsJsonObject();
                List<String> ec = new ArrayList<>();
                for (JsonElement c : o.getAsJsonArray("cats")) ec.add(c.getAsString());
                List<String> aka = new ArrayList<>();
                // aka and akaAuthor are optional; every other emote key is required.
                if (o.has("aka")) for (JsonElement a : o.getAsJsonArray("aka")) aka.add(a.getAsString());
                String akaAuthor = o.has("akaAuthor") ? o.get("akaAuthor").getAsString() : "";
                emotes.add(new Entry(UUID.fromString(o.get("id").getAsString()), o.get("name").getAsString(),
                        List.copyOf(aka), o.get("author").getAsString(), akaAuthor, List.copyOf(ec),
                        o.get("icon").getAsBoolean()));
            }
            return new LibraryIndex(cats, emotes);
        } catch (Exception e) {
            VotiveEmoteLibrary.LOG.error("Не удалось прочитать оглавление библиотеки эмоций", e);
            // Fallback index: no emotes, so every categoriesOf call goes to the author branch.
            return new LibraryIndex(List.of(new Category(EmoteLibrary.ALL, "Все эмоции", false)), List.of());
        }
    }

    /**
     * Категории эмоции: сперва поиск по id, затем по имени.
     * Автора, которого нет в {@code index.json}, относим к синтетической {@code author:*}.
     */
    public List<String> categoriesOf(UUID id, String plainName, String plainAuthor) {
        Entry e = byId.get(id);
        // Example: an emote whose id is unknown but whose name differs only by colour codes, case
        // or ё still matches through nameKey.
        if (e == null) e = byName.get(nameKey(plainName));
        if (e != null) return e.cats();
        // Unknown emote: author "Foo" with a category named "foo" gives [misc, that id], otherwise
        // [misc, author:*]; plainAuthor must not be null.
        String author = authorCategory.getOrDefault(plainAuthor.toLowerCase(Locale.ROOT), "author:*");
        return List.of("misc", author);
    }

    public UUID idByPrefix(String prefix) {
        // Linear scan in file order over the lowercase UUID text; the first match wins, and null
        // means no match.
        for (Entry e : emotes) if (e.id().toString().startsWith(prefix)) return e.id();
        return null;
    }

    public Entry entry(UUID id) {
        return byId.get(id);
    }

    public Category category(String id) {
        for (Category c : categories) if (c.id().equals(id)) return c;
        return null;
    }

    /** Ключ имени: без цветовых кодов, без букв ё. */
    static String nameKey(String name) {
        // Removes each § together with the character after it, maps ё/Ё to е/Е, trims, then
        // lowercases; "§aЁлка " becomes "елка".
        return name.replaceAll("§.", "").replace('ё', 'е').replace('Ё', 'Е').trim().toLowerCase(Locale.ROOT);
    }
}
