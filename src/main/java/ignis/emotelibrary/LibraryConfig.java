/*
 * Keeps the library's user settings in one shared instance that Gson reads from and writes to a
 * JSON file in the Fabric config directory. Callers change fields on the object from get() and
 * then call save(), which writes the whole current instance. load() swaps in a new instance only
 * when the file exists and parses to a non-null object.
 */
package ignis.emotelibrary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Пользовательское состояние библиотеки; лежит в config/votive_emote_library.json. */
public final class LibraryConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("votive_emote_library.json");

    /** Чекбокс «загрузить библиотеку эмоций». */
    public boolean enabled = false;
    /** Фильтр книжки: {@link EmoteLibrary#ALL} или id категории. */
    public String category = EmoteLibrary.ALL;
    /** На стартовое приглашение уже ответили. */
    public boolean offered = false;
    /** Разовая стартовая раскладка общего колеса уже сделана. */
    public boolean wheelSeeded = false;

    /**
     * Starts with defaults, so get() works before load() and after a failed read.
     */
    private static LibraryConfig instance = new LibraryConfig();

    public static LibraryConfig get() {
        return instance;
    }

    static void load() {
        if (!Files.isRegularFile(FILE)) return; // файла нет — остаются дефолты
        try (Reader r = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            // An empty file parses to null; fields missing from the JSON keep their initializer
            // values.
            LibraryConfig c = GSON.fromJson(r, LibraryConfig.class);
            if (c != null) {
                // An explicit null category in the file is reset to ALL.
                if (c.category == null) c.category = EmoteLibrary.ALL;
                instance = c;
            }
        } catch (Exception e) {
            // On a read error the previous instance, usually the defaults, stays in use.
            VotiveEmoteLibrary.LOG.warn("Не прочитан {}: {}", FILE, e.toString());
        }
    }

    public static void save() {
        try {
            // Creates the config directory first; write errors are only logged and not thrown.
            Files.createDirectories(FILE.getParent());
            try (Writer w = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, w);
            }
        } catch (Exception e) {
            VotiveEmoteLibrary.LOG.warn("Не записан {}: {}", FILE, e.toString());
        }
    }
}
