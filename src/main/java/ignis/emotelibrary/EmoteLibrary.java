package ignis.emotelibrary;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.MathHelper;
import dev.kosmx.playerAnim.core.util.Pair;

import ignis.emotelibrary.mixin.EmoteHolderAccessor;

import io.github.kosmx.emotes.api.proxy.INetworkInstance;
import io.github.kosmx.emotes.executor.EmoteInstance;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.config.ClientConfig;
import io.github.kosmx.emotes.main.config.ClientSerializer;
import io.github.kosmx.emotes.server.serializer.UniversalEmoteSerializer;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_370;
import net.minecraft.class_437;

/** Фасад библиотеки: загрузка в фоне, подсадка в общий список Emotecraft, фильтр по категориям. */
public final class EmoteLibrary {

    public static final String ALL = "all";

    public enum State { IDLE, LOADING, READY, FAILED }

    /** Общая пустая заглушка-владелец эмоций библиотеки — метка для отбора. */
    private static final INetworkInstance LIBRARY = (INetworkInstance) Proxy.newProxyInstance(
            EmoteLibrary.class.getClassLoader(), new Class<?>[] {INetworkInstance.class},
            (proxy, method, args) -> switch (method.getName()) {
                // equals compares by identity and hashCode uses the identity hash, so this proxy
                // is one unique marker; a fromInstance == LIBRARY test is the only way library
                // ownership is recognised.
                case "equals" -> proxy == args[0];
                case "hashCode" -> System.identityHashCode(proxy);
                case "toString" -> "VotiveEmoteLibrary";
                // Every other interface method returns false, 0 or null according to its return
                // type, so calls made on this owner have no effect.
                default -> {
                    Class<?> rt = method.getReturnType();
                    yield rt == boolean.class ? Boolean.FALSE
                            : rt == int.class ? Integer.valueOf(0) : null;
                }
            });

    /**
     * Assigned only in init(); the accessors below dereference it, so init() must have run first.
     */
    private static LibraryIndex index;
    /** Сколько эмоций каждой категории, включая дубликаты, отброшенные inject(). */
    private static final Map<String, Integer> libraryCounts = new HashMap<>();
    private static volatile State state = State.IDLE;

    /** Прочитанные holder'ы библиотеки по UUID; подсаженные из них живут и в EmoteHolder.list. */
    private static final Map<UUID, EmoteHolder> holders = new LinkedHashMap<>();
    private static final Object LOCK = new Object();

    private EmoteLibrary() {
    }

    // --- жизненный цикл ---------------------------------------------------

    /** Читает индекс, считает категории и грузит эмоции, если библиотека включена. */
    static void init() {
        index = LibraryIndex.load();
        for (LibraryIndex.Entry e : index.emotes)
            for (String c : e.cats()) libraryCounts.merge(c, 1, Integer::sum);
        libraryCounts.put(ALL, index.emotes.size());
        // The reset happens in memory only and is not saved here.
        if (index.category(LibraryConfig.get().category) == null)
            LibraryConfig.get().category = ALL; // сохранённой категории нет в индексе
        if (LibraryConfig.get().enabled) load(false);
    }

    public static LibraryIndex index() {
        return index;
    }

    public static State state() {
        return state;
    }

    public static int librarySize() {
        return index.emotes.size();
    }

    /** Сколько эмоций заявлено в категории (понимает и виртуальную «все»); из индекса → корректно
     *  и до подсадки, и при отключённой библиотеке. */
    public static int libraryCount(String categoryId) {
        return libraryCounts.getOrDefault(categoryId, 0);
    }

    /** Включить библиотеку: прочитать эмоции в фоне или сразу подсадить уже прочитанные;
     *  при byUser — с тостом. */
    public static void load(boolean byUser) {
        // A call made while reading is ignored; only the running read completes.
        if (state == State.LOADING) return;
        // Holders are still in memory, so they are only re-injected; added counts only the ones
        // not already in the list.
        if (state == State.READY) {
            enable();
            int added = inject();
            if (byUser)
                toast(class_2561.method_43469("votive_emote_library.toast.loaded", added, holders.size()));
            refreshScreens();
            return;
        }
        state = State.LOADING;
        refreshScreens();
        long started = System.nanoTime();
        // Each call starts one new daemon thread at minimum priority.
        CompletableFuture.supplyAsync(EmoteLibrary::readAll, EmoteLibrary::runInBackground)
                .whenComplete((list, error) -> class_310.method_1551().execute(() -> {
                    if (state != State.LOADING) return; // выгрузили, пока читали — результат не нужен
                    // readAll() catches errors per emote, so FAILED comes only from an exception
                    // outside that catch or from a null list.
                    if (error != null || list == null) {
                        state = State.FAILED;
                        VotiveEmoteLibrary.LOG.error("Библиотека эмоций не загрузилась", error);
                        if (byUser) toast(class_2561.method_43471("votive_emote_library.toast.failed"));
                        refreshScreens();
                        return;
                    }
                    // The map is refilled under LOCK, so libraryHolder() and owns() never see it
                    // half filled.
                    synchronized (LOCK) {
                        holders.clear();
                        for (EmoteHolder h : list) holders.put(h.getUuid(), h);
                    }
                    state = State.READY;
                    // inject() returns 0 unless enabled is set, so enable() has to run first.
                    enable();
                    int addedNow = inject();
                    VotiveEmoteLibrary.LOG.info("Библиотека эмоций: прочитано {} из {} за {} мс, добавлено в список {}",
                            list.size(), index.emotes.size(),
                            (System.nanoTime() - started) / 1_000_000L, addedNow);
                    if (byUser)
                        toast(class_2561.method_43469("votive_emote_library.toast.loaded", addedNow, list.size()));
                    refreshScreens();
                }));
    }

    /** Выгрузить библиотеку — из списка и из памяти разом. */
    public static void unload() {
        // The disabled flag is saved first; inject() then returns 0 until load() enables the
        // library again.
        LibraryConfig.get().enabled = false;
        LibraryConfig.save();
        synchronized (LOCK) {
            for (EmoteHolder h : holders.values()) {
                // Holders that were never injected carry no LIBRARY owner and are only dropped
                // from the map.
                if (h.fromInstance != LIBRARY) continue;
                // из списка убираем, только если там лежит именно наш holder
                if (EmoteHolder.list.get(h.getUuid()) == h) EmoteHolder.list.remove(h.getUuid());
                class_2960 icon = ((EmoteHolderAccessor) h).votive$iconIdentifier();
                if (icon != null) class_310.method_1551().method_1531().method_4615(icon);
            }
            holders.clear();
        }
        // IDLE makes the next load() read everything again instead of re-injecting.
        state = State.IDLE;
        refreshScreens();
    }

    /** Holder библиотеки по UUID или null, если это не её эмоция. */
    public static EmoteHolder libraryHolder(UUID id) {
        synchronized (LOCK) {
            return holders.get(id);
        }
    }

    /** Этот holder прочитан библиотекой, а не другая эмоция с тем же UUID. */
    public static boolean owns(EmoteHolder holder) {
        synchronized (LOCK) {
            return holders.get(holder.getUuid()) == holder;
        }
    }

    /** Подсажена ли эмоция библиотекой — по владельцу, без сверки содержимого. */
    public static boolean isLibraryHolder(EmoteHolder holder) {
        return holder.fromInstance == LIBRARY;
    }

    /**
     * Writes the file only when the flag actually changes.
     */
    private static void enable() {
        if (!LibraryConfig.get().enabled) {
            LibraryConfig.get().enabled = true;
            LibraryConfig.save();
        }
    }

    // --- инъекция ------------------------------------------------------------

    /**
     * Подсаживает прочитанные holder'ы в общий список и возвращает число новых.
     * UUID, занятые чужими эмоциями, пропускаются. Дубли чужих эмоций по имени+автору
     * (в т.ч. через aka) не подсаживаются, а уже подсаженные убираются — кроме эмоций,
     * привязанных к колесу или хоткеям.
     */
    public static int inject() {
        if (!LibraryConfig.get().enabled) return 0;
        int added = 0;
        synchronized (LOCK) {
            // ключи имя+автор всех эмоций списка, кроме наших
            Set<EmoteHolder> ours = Collections.newSetFromMap(new IdentityHashMap<>());
            ours.addAll(holders.values());
            Set<String> others = new HashSet<>();
            for (EmoteHolder h : new ArrayList<>(EmoteHolder.list.values()))
                if (!ours.contains(h)) others.add(dupKey(h.name.getString(), h.author.getString()));
            // Bound UUIDs are exempt from the duplicate check, so an emote placed on the wheel or
            // on a hotkey stays in the list.
            Set<UUID> bound = boundEmotes();

            for (EmoteHolder h : holders.values()) {
                UUID id = h.getUuid();
                EmoteHolder current = EmoteHolder.list.get(id);
                if (current != null && current != h) continue; // UUID занят — не встаём сверху
                if (!bound.contains(id) && isDuplicate(h, others)) {
                    // уже подсаженный дубль убираем из списка
                    if (current == h && h.fromInstance == LIBRARY) EmoteHolder.list.remove(id);
                    continue;
                }
                // current == h means the holder was injected earlier and is not counted again.
                // Example: 10 read, 3 already present and 2 duplicates gives added = 5.
                if (current == null) {
                    h.fromInstance = LIBRARY; // метка владельца
                    EmoteHolder.list.add(h);
                    added++;
                }
            }
        }
        return added;
    }

    /** Дубль среди ЧУЖИХ эмоций — по всем известным именам×авторам эмоции (bundled + aka). */
    private static boolean isDuplicate(EmoteHolder h, Set<String> others) {
        // Every name is tried with every author. Two aka names plus a non-empty akaAuthor give 3
        // names × 2 authors = 6 keys.
        List<String> names = new ArrayList<>(), authors = new ArrayList<>();
        names.add(h.name.getString());
        authors.add(h.author.getString());
        var e = index.entry(h.getUuid());
        if (e != null) {
            names.addAll(e.aka());
            // An empty akaAuthor is ignored, so only the bundled author is tried.
            if (!e.akaAuthor().isEmpty()) authors.add(e.akaAuthor());
        }
        for (String n : names)
            for (String a : authors)
                if (others.contains(dupKey(n, a))) return true;
        return false;
    }

    /** Ключ дедупа: имя и автор через {@code nameKey}. */
    private static String dupKey(String name, String author) {
        // Both parts go through nameKey, so keys built in inject() and in isDuplicate() compare in
        // the same form.
        return LibraryIndex.nameKey(name) + "|" + LibraryIndex.nameKey(author);
    }

    /** Эмоции, уже привязанные к колесам/хоткеям — их не убираем как дубли. */
    private static Set<UUID> boundEmotes() {
        Set<UUID> out = new HashSet<>();
        // Without a ClientConfig the set is empty and no emote is protected from duplicate
        // removal.
        if (EmoteInstance.config instanceof ClientConfig cfg) {
            for (UUID[] page : cfg.fastMenuEmotes)
                if (page != null) for (UUID u : page) if (u != null) out.add(u);
            for (Pair<UUID, class_3675.class_306> pair : cfg.emoteKeyMap) out.add(pair.getLeft());
        }
        return out;
    }

    // --- стартовая раскладка колеса -------------------------------------------

    /**
     * Стартовый шаблон колеса: три страницы по восемь слотов, в слоте — префиксы UUID из индекса.
     * Второй вариант слота берётся, когда библиотека выключена.
     */
    private static final String[][][] DEFAULT_WHEEL = {
        {{"00f593c7"}, {"e0d9a422"}, {"2631316f", "4b6b17bd"}, {"489392fe", "ddfc4669"}, {"ed97251e"}, {"5b34ea0b"}, {"d0bc2876"}, {"45a988f3"}},
        {{"0db9da7e"}, {"4bcec914"}, {"ce4a7198"}, {"34acc2fa"}, {"72cf610d"}, {"59acfa31"}, {"a339979b"}, {"0ee80903"}},
        {{"66fbb0ec"}, {"0a9ad456"}, {"6fea9def", "8c6e6ad7"}, {"d722a560"}, {"846b58f4", "fb0f2260"}, {"f593740b"}, {"9fc878bb"}, {"d2498dab"}}
    };

    /** Разово раскладывает шаблон по колесу, если оно целиком пустое. */
    public static void seedWheelIfEmpty() {
        LibraryConfig cfg = LibraryConfig.get();
        if (cfg.wheelSeeded) return; // раскладка уже была
        // This returns before the flag is set, so seeding is tried again on a later call.
        if (!(EmoteInstance.config instanceof ClientConfig client)) return;
        cfg.wheelSeeded = true;
        LibraryConfig.save(); // флаг ставится сразу, даже если колесо окажется непустым
        // колесо уже не пустое — не трогаем
        for (UUID[] page : client.fastMenuEmotes)
            if (page != null) for (UUID u : page) if (u != null) return;

        // The variant is chosen by the flag at this moment. answerOffer(true) calls enable()
        // first, so accepting gives the library variants even while loading is still in progress.
        boolean library = cfg.enabled;
        int placed = 0;
        // Bounded by both the template and the wheel. A wheel of 2 pages × 4 slots gets only the
        // first 4 slots of the first 2 pages.
        for (int p = 0; p < DEFAULT_WHEEL.length && p < client.fastMenuEmotes.length; p++)
            for (int s = 0; s < DEFAULT_WHEEL[p].length && s < client.fastMenuEmotes[p].length; s++) {
                String pick = DEFAULT_WHEEL[p][s].length > 1 && !library
                        ? DEFAULT_WHEEL[p][s][1] // библиотека выключена — берём запасной вариант
                        : DEFAULT_WHEEL[p][s][0];
                // An unknown prefix leaves the slot empty and is not counted in placed.
                UUID id = index.idByPrefix(pick);
                if (id != null) {
                    client.fastMenuEmotes[p][s] = id;
                    placed++;
                }
            }
        // Saved even when placed is 0.
        ClientSerializer.saveConfig();
        VotiveEmoteLibrary.LOG.info("Стартовое колесо: разложено {} эмоций (библиотека {})",
                placed, library ? "вкл" : "выкл");
    }

    // --- предложение на первом запуске ----------------------------------------

    /** Показывать ли стартовое приглашение (пока не ответили и библиотека не включена). */
    public static boolean shouldOffer() {
        LibraryConfig cfg = LibraryConfig.get();
        return !cfg.offered && !cfg.enabled && state == State.IDLE;
    }

    /** Ответ на приглашение; в любом случае больше не спрашиваем и раскладываем колесо. */
    public static void answerOffer(boolean accept) {
        LibraryConfig.get().offered = true;
        LibraryConfig.save();
        if (accept) {
            enable();
            load(true); // сам же и подсадит
        }
        seedWheelIfEmpty();
    }

    // --- фон ---------------------------------------------------------------------

    private static void runInBackground(Runnable task) {
        Thread t = new Thread(task, "VotiveEmoteLibrary-Loader");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /** Читает эмоции индекса из ресурсов мода: JSON и, если заявлена, PNG-иконку. */
    private static List<EmoteHolder> readAll() {
        // Entries that cannot be read are skipped, so the result can be shorter than the index, as
        // load() logs.
        List<EmoteHolder> out = new ArrayList<>(index.emotes.size());
        for (LibraryIndex.Entry e : index.emotes) {
            String base = LibraryIndex.ROOT + "library/" + e.id();
            try (InputStream in = EmoteLibrary.class.getResourceAsStream(base + ".json")) {
                if (in == null) {
                    VotiveEmoteLibrary.LOG.warn("Нет файла эмоции {} ({})", e.name(), e.id());
                    continue;
                }
                // Only the first animation in the file is used.
                KeyframeAnimation animation = UniversalEmoteSerializer.readData(in, null, "json").get(0);
                // A mismatch is only logged. The holder keeps the file's UUID, so index.entry() in
                // isDuplicate may not find its aka names.
                if (!animation.getUuid().equals(e.id()))
                    VotiveEmoteLibrary.LOG.warn("UUID эмоции {} разошёлся с оглавлением: {} ≠ {}",
                            e.name(), animation.getUuid(), e.id());
                if (e.icon()) {
                    try (InputStream png = EmoteLibrary.class.getResourceAsStream(base + ".png")) {
                        // A missing PNG is ignored and the emote is kept without an icon.
                        if (png != null) animation.extraData.put("iconData", MathHelper.readFromIStream(png));
                    }
                }
                out.add(new EmoteHolder(animation));
            } catch (Exception ex) {
                VotiveEmoteLibrary.LOG.warn("Эмоция {} ({}) не прочитана: {}", e.name(), e.id(), ex.toString());
            }
        }
        return out;
    }

    // --- категории ------------------------------------------------------------------

    /** Активная категория: {@link #ALL} или id категории из индекса. */
    public static String category() {
        return LibraryConfig.get().category;
    }

    /**
     * The id is not checked here; init() resets an unknown one on the next start.
     */
    public static void setCategory(String id) {
        LibraryConfig.get().category = id;
        LibraryConfig.save();
    }

    /** Категории эмоции по индексу — по UUID, имени и автору. */
    public static List<String> categoriesOf(EmoteHolder holder) {
        return index.categoriesOf(holder.getUuid(), holder.name.getString(), holder.author.getString());
    }

    /** Под активной категорией? (пустые слоты — только в «все») */
    public static boolean matches(EmoteHolder holder) {
        String c = category();
        if (ALL.equals(c)) return true;
        if (holder instanceof EmoteHolder.Empty) return false;
        return categoriesOf(holder).contains(c);
    }

    /** Счёт эмоций по категориям по факту живого списка; ALL равен размеру списка. */
    public static Map<String, Integer> listCounts() {
        Map<String, Integer> counts = new HashMap<>();
        List<EmoteHolder> holders;
        // On this exception the map is returned empty, without even ALL, so callers must handle
        // missing keys.
        try {
            holders = new ArrayList<>(EmoteHolder.list.values());
        } catch (ConcurrentModificationException e) {
            return counts; // список меняется прямо сейчас — отдаём пустой счёт
        }
        counts.put(ALL, holders.size());
        // Unlike libraryCount, this counts foreign emotes that match by name or author and leaves
        // out skipped duplicates.
        for (EmoteHolder h : holders)
            for (String c : categoriesOf(h))
                counts.merge(c, 1, Integer::sum);
        return counts;
    }

    // --- UI --------------------------------------------------------------------

    /** Заставить текущий экран пересобрать список (категория сменилась / подсадка / выгрузка). */
    public static void refreshScreens() {
        // Only a current screen that implements LibraryAwareScreen is rebuilt.
        class_437 screen = class_310.method_1551().field_1755;
        if (screen instanceof LibraryAwareScreen aware) aware.votive$refreshLibrary();
    }

    private static void toast(class_2561 message) {
        class_370.method_1990(class_310.method_1551().method_1566(), class_370.class_9037.field_47588,
                class_2561.method_43471("votive_emote_library.toast.title"), message);
    }
}
