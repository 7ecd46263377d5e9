/*
 * Runs scripted check scenarios on a separate daemon thread, chosen in maybeStart from the
 * votive.emotelib.autotest system property. Every scenario here follows one pattern: it polls with
 * waitFor until the game reaches a wanted state, pushes each screen, option or library change
 * through onMain, which blocks until that task has run, then sleeps a fixed time and saves a PNG
 * with shot. The scenario thread and the submitted tasks share the static MC instance,
 * EmoteHolder.list and EmoteLibrary state. Each scenario in this class catches any Throwable, logs
 * it, and in finally quits through MC.method_1592 when votive.emotelib.autotest.quit is "true".
 */
package ignis.emotelibrary;

import ignis.emotelibrary.gui.CategoryScreen;

import io.github.kosmx.emotes.arch.screen.EmoteMenu;
import io.github.kosmx.emotes.arch.screen.ingame.FastMenuScreen;
import io.github.kosmx.emotes.arch.screen.ingame.FullMenuScreen;
import io.github.kosmx.emotes.executor.EmoteInstance;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.MainClientInit;
import io.github.kosmx.emotes.main.config.ClientConfig;
import io.github.kosmx.emotes.main.network.ClientEmotePlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1132;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3222;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5498;
import net.minecraft.class_8015;

/**
 * Скриптованные сценарии проверки; запускаются свойством {@code -Dvotive.emotelib.autotest}
 * в отдельном фоновом потоке.
 */
final class AutoTest {
    /**
     * Single shared instance from class_310.method_1551, taken when the class loads; every
     * scenario and helper reads and drives the game through it.
     */
    private static final class_310 MC = class_310.method_1551();

    private AutoTest() {}

    static void maybeStart() {
        String mode = System.getProperty("votive.emotelib.autotest", "");
        // An empty or "false" value starts nothing, so normal launches run no scenario.
        if (mode.isEmpty() || mode.equals("false")) return;
        // Any value not listed, such as "true", falls to default and runs the basic run scenario;
        // three modes hand off to SyncProbe.
        Runnable scenario = switch (mode) {
            case "server" -> AutoTest::runServer;
            case "showcase" -> AutoTest::runShowcase;
            case "poses" -> AutoTest::runPoses;
            case "icons" -> AutoTest::runIcons;
            case "sync_actor" -> SyncProbe::runActor;
            case "sync_queue" -> SyncProbe::runActorQueue;
            case "sync_observer" -> SyncProbe::runObserver;
            default -> AutoTest::run;
        };
        Thread t = new Thread(scenario, "VotiveEmoteLibrary-AutoTest");
        // As a daemon, an unfinished scenario does not keep the JVM from exiting when the game
        // closes.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Показ работы библиотеки: предложение загрузки, кнопка, экран категорий, колесо, быстрое меню
     * и меню по каждой категории индекса — всё со снимками.
     */
    private static void runShowcase() {
        try {
            // Polls up to five minutes for the current screen to be a class_442, then waits a
            // fixed 5 s before opening anything.
            waitFor(() -> MC.field_1755 instanceof class_442, 300_000);
            sleep(5_000);
            // Captured once and reused as the parent of every EmoteMenu opened later in this
            // scenario.
            class_437 title = MC.field_1755;
            onMain(() -> MC.method_1507(new EmoteMenu(title)));
            sleep(2_500);
            shot("a0_offer");
            // отклоняем предложение и открываем меню заново
            onMain(() -> {
                EmoteLibrary.answerOffer(false);
                MC.method_1507(new EmoteMenu(title));
            });
            sleep(3_000);
            focusLoadButton();
            sleep(1_500);
            shot("a1_button_load");
            onMain(() -> MC.method_1507(new CategoryScreen(MC.field_1755)));
            sleep(2_000);
            shot("a2_categories_idle");
            // The cast expects the CategoryScreen opened above to still be current; any other
            // screen throws ClassCastException, which the outer catch logs, ending the scenario.
            onMain(() -> ((CategoryScreen) MC.field_1755).method_25419());
            sleep(1_500);
            onMain(() -> EmoteLibrary.load(true));
            // Only READY ends this wait; a FAILED load keeps polling until the 120 s timeout
            // throws and the scenario stops.
            waitFor(() -> EmoteLibrary.state() == EmoteLibrary.State.READY, 120_000);
            sleep(1_500);
            shot("a3_after_click_toast");
            // считаем дубли по паре имя+автор без кодов форматирования
            Map<String, Integer> seen = new HashMap<>();
            // Iterates a copy of the values; "§." strips each formatting code plus its following
            // character, so "§aWave" by "§lX" becomes key "wave|x".
            for (EmoteHolder h : new ArrayList<>(EmoteHolder.list.values())) {
                seen.merge(h.name.getString().replaceAll("§.", "").toLowerCase() + "|" + h.author.getString().replaceAll("§.", "").toLowerCase(), 1, Integer::sum);
            }
            // Counts keys seen more than once, not extra copies: counts 1, 2 and 3 give dups = 2.
            long dups = seen.values().stream().filter(n -> n > 1).count();
            log("в списке " + EmoteHolder.list.size() + ", дублей имя+автор: " + dups + ", «Махать рукой»: " + seen.getOrDefault("махать рукой|spemotes", 0));
            sleep(6_000);
            focusLoadButton();
            sleep(1_500);
            shot("a4_button_loaded");
            onMain(() -> MC.method_1507(new CategoryScreen(MC.field_1755)));
            sleep(2_000);
            shot("a5_categories_top");
            onMain(() -> ((CategoryScreen) MC.field_1755).scrollListsToEnd());
            sleep(1_500);
            shot("a6_categories_bottom");
            onMain(() -> ((CategoryScreen) MC.field_1755).method_25419());
            sleep(1_500);
            // очищаем колесо и засеваем его заново из библиотеки
            onMain(() -> {
                // Each page array is cleared in place, so the config keeps its existing arrays; a
                // config that is not ClientConfig is left untouched.
                if (EmoteInstance.config instanceof ClientConfig cc) {
                    for (UUID[] page : cc.fastMenuEmotes) Arrays.fill(page, null);
                }
                LibraryConfig.get().wheelSeeded = false; // чтобы засеялось заново, а не зацепило прежнее
                EmoteLibrary.seedWheelIfEmpty();
                MC.method_1507(new EmoteMenu(title));
            });
            sleep(3_000);
            shot("a7_wheel");
            onMain(() -> MC.method_1507(new FastMenuScreen(null)));
            sleep(2_500);
            shot("a8_fastmenu");
            onMain(() -> MC.method_1507(new EmoteMenu(title)));
            sleep(2_000);
            // One shot per index category; each iteration selects the category and refreshes the
            // open menu inside one task before the pause.
            for (LibraryIndex.Category c : EmoteLibrary.index().categories) {
                onMain(() -> {
                    EmoteLibrary.setCategory(c.id());
                    EmoteLibrary.refreshScreens();
                });
                sleep(1_800);
                // File name from the id: ':' becomes '_' and '*' becomes "other", so "author:x"
                // gives c_author_x and "*" gives c_other.
                shot("c_" + c.id().replace(':', '_').replace("*", "other"));
            }
            // Restores ALL so the menu is not left filtered to the last category.
            onMain(() -> {
                EmoteLibrary.setCategory(EmoteLibrary.ALL);
                EmoteLibrary.refreshScreens();
            });
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            // Boolean.getBoolean is true only for "true" (any case); it runs after failures too,
            // since it sits in finally.
            if (Boolean.getBoolean("votive.emotelib.autotest.quit")) onMain(MC::method_1592);
        }
    }

    /**
     * Съёмка поз: встаём в творческом режиме на площадке, отводим камеру, играем анимации автора
     * из {@code -Dvotive.emotelib.autotest.author} одну за другой и снимаем в нескольких точках ролика.
     */
    private static void runPoses() {
        try {
            String author = System.getProperty("votive.emotelib.autotest.author", "");
            // Waits up to ten minutes for both field_1724 and field_1687 to be set, then for the
            // library to be READY.
            waitFor(() -> MC.field_1724 != null && MC.field_1687 != null, 600_000);
            waitFor(() -> EmoteLibrary.state() == EmoteLibrary.State.READY, 120_000);
            sleep(8_000);
            // Commands run in order and each one is joined before a 1.2 s pause; order matters
            // because "~" is relative, so the floor is laid a block below the spot the first tp
            // lifted the player to, a 7x7 square from ~-3 to ~3.
            for (String cmd : new String[]{
                "gamemode creative", "time set 6000", "weather clear",
                "gamerule doDaylightCycle false",
                "tp @s ~ 200 ~ 0 8",
                "fill ~-3 ~-1 ~-3 ~3 ~-1 ~3 minecraft:smooth_stone",
                "tp @s ~ ~ ~ 0 8"
            }) {
                class_1132 server = MC.method_1576();
                class_3222 self = server.method_3760().method_14602(MC.field_1724.method_5667());
                // Each command is dispatched on the server side with a source built from the
                // server player whose UUID matches field_1724.
                server.method_20493(() -> server.method_3734().method_44252(self.method_5671().method_9206(4), cmd)).join();
                sleep(1_200);
            }
            onMain(() -> {
                MC.field_1690.method_31043(class_5498.field_26666);
                MC.field_1690.field_1842 = true;
                // Same option runIcons reads from votive.emotelib.autotest.fov, fixed here at 50.
                MC.field_1690.method_41808().method_41748(50);
            });
            sleep(3_000);
            List<EmoteHolder> todo = new ArrayList<>();
            // Keeps index order; entries without a holder in EmoteHolder.list are skipped, and an
            // entry matches if either author or akaAuthor equals the property.
            for (LibraryIndex.Entry e : EmoteLibrary.index().emotes) {
                EmoteHolder h = EmoteHolder.list.get(e.id());
                if (h == null) continue;
                if (e.author().equals(author) || e.akaAuthor().equals(author)) todo.add(h);
            }
            log("снимаю позы: " + todo.size());
            for (EmoteHolder h : todo) {
                var anim = h.getEmote();
                // End is at least begin + 10 ticks, so an animation with begin 0 and end 4 is
                // treated as 0 to 10 and the phases still spread out.
                int begin = anim.beginTick, end = Math.max(anim.endTick, begin + 10);
                onMain(() -> ClientEmotePlay.clientStartLocalEmote(h));
                long started = System.currentTimeMillis();
                String id = h.getUuid().toString().substring(0, 8);
                double[] phases = {0.20, 0.55, 0.90};
                for (int k = 0; k < phases.length; k++) {
                    // Ticks become milliseconds at 50 ms each: begin 0, end 40, phase 0.55 gives
                    // 22 ticks, 1100 ms after start.
                    long at = (long) ((begin + (end - begin) * phases[k]) * 50);
                    // Time is measured from the start call; if a phase is already past (each shot
                    // adds 500 ms), the frame is taken at once, later than planned.
                    long wait = at - (System.currentTimeMillis() - started);
                    if (wait > 0) sleep(wait);
                    shot("p_" + id + "_" + k);
                }
                // Stops the animation and leaves 900 ms before the next one starts.
                onMain(ClientEmotePlay::clientStopLocalEmote);
                sleep(900);
            }
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            if (Boolean.getBoolean("votive.emotelib.autotest.quit")) onMain(MC::method_1592);
        }
    }

    /**
     * Съёмка иконок: стоим в коробке из лаймового бетона и снимаем анимации в заданных фазах.
     * FOV задаётся {@code -Dvotive.emotelib.autotest.fov}. По умолчанию берутся анимации без иконки,
     * {@code -Dvotive.emotelib.autotest.only} задаёт свой список по первым восьми знакам id.
     */
    private static void runIcons() {
        try {
            waitFor(() -> MC.field_1724 != null && MC.field_1687 != null, 600_000);
            waitFor(() -> EmoteLibrary.state() == EmoteLibrary.State.READY, 120_000);
            sleep(8_000);
            // The hollow fill makes a 15x11x15 lime shell from ~-1 to ~9, then the second fill
            // clears a 13x13 hole in its top layer, leaving only the rim; the last tp sets pitch
            // -8.
            for (String cmd : new String[]{
                "gamemode creative", "time set 6000", "weather clear",
                "gamerule doDaylightCycle false",
                "tp @s ~ 200 ~ 0 0",
                "fill ~-7 ~-1 ~-7 ~7 ~9 ~7 minecraft:lime_concrete hollow",
                "fill ~-6 ~9 ~-6 ~6 ~9 ~6 minecraft:air",
                "tp @s ~ ~ ~ 0 -8"
            }) {
                class_1132 server = MC.method_1576();
                class_3222 self = server.method_3760().method_14602(MC.field_1724.method_5667());
                server.method_20493(() -> server.method_3734().method_44252(self.method_5671().method_9206(4), cmd)).join();
                sleep(1_200);
            }
            sleep(2_000);
            onMain(() -> {
                MC.field_1690.method_31043(class_5498.field_26666);
                MC.field_1690.field_1842 = true;
                // Reads the FOV property with default 50 when it is unset or not an integer.
                MC.field_1690.method_41808().method_41748(Integer.getInteger("votive.emotelib.autotest.fov", 50));
                MC.field_1690.method_42435().method_41748(false); // без покачивания камеры
                // Set here and set back to 0 after the last shot of this scenario.
                StandCamera.yawOffset = 35;
                turnBody();
            });
            sleep(2_500);
            List<EmoteHolder> todo = new ArrayList<>();
            // Splits the comma list and drops the empty token, so an unset property gives an empty
            // set, which selects entries with no icon instead.
            Set<String> only = new HashSet<>(Arrays.asList(System.getProperty("votive.emotelib.autotest.only", "").split(",")));
            only.remove("");
            for (LibraryIndex.Entry e : EmoteLibrary.index().emotes) {
                // Holders come from EmoteLibrary.libraryHolder, not from EmoteHolder.list as in
                // runPoses.
                EmoteHolder h = EmoteLibrary.libraryHolder(e.id());
                // Matches on the first eight characters of the id string, the same prefix used in
                // the file names.
                if (h != null && (only.isEmpty() ? !e.icon() : only.contains(e.id().toString().substring(0, 8)))) todo.add(h);
            }
            // Optional cap: with 12 candidates and limit 5 only the first five in index order are
            // shot.
            todo = todo.subList(0, Math.min(todo.size(), Integer.getInteger("votive.emotelib.autotest.limit", Integer.MAX_VALUE)));
            log("снимаю иконки: " + todo.size());
            for (EmoteHolder h : todo) {
                var anim = h.getEmote();
                int begin = anim.beginTick, end = Math.max(anim.endTick, begin + 10);
                onMain(() -> ClientEmotePlay.clientStartLocalEmote(h));
                long started = System.currentTimeMillis();
                String id = h.getUuid().toString().substring(0, 8);
                // фазы — доли от начала до конца анимации, через запятую
                double[] phases = Arrays.stream(System.getProperty("votive.emotelib.autotest.phases", "0.3,0.55,0.8").split(",")).mapToDouble(Double::parseDouble).toArray();
                for (int k = 0; k < phases.length; k++) {
                    long at = (long) ((begin + (end - begin) * phases[k]) * 50);
                    long wait = at - (System.currentTimeMillis() - started);
                    if (wait > 0) sleep(wait);
                    onMain(AutoTest::turnBody); // выравниваем тело перед каждым кадром
                    shot("i_" + id + "_" + k);
                }
                onMain(ClientEmotePlay::clientStopLocalEmote);
                sleep(900);
            }
            StandCamera.yawOffset = 0;
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            if (Boolean.getBoolean("votive.emotelib.autotest.quit")) onMain(MC::method_1592);
        }
    }

    /** Выставляет поворот головы и корпуса в ноль и наклон взгляда из свойства. */
    private static void turnBody() {
        MC.field_1724.method_36456(0);
        MC.field_1724.method_5847(0);
        // The pitch property is negated, so the default 12 sets -12; it runs as a task through
        // onMain in both places it is used.
        MC.field_1724.method_36457(-Integer.getInteger("votive.emotelib.autotest.pitch", 12));
    }

    /** Ставит фокус навигации на кнопку библиотеки в текущем меню. */
    private static void focusLoadButton() throws InterruptedException {
        // Does nothing without a current screen; for each child whose message is a class_2588 with
        // a key starting with the prefix, it calls method_48185 and then focuses that button, so
        // with several matches the last one keeps focus.
        onMain(() -> {
            if (MC.field_1755 == null) return;
            for (var e : MC.field_1755.method_25396()) {
                if (e instanceof class_4185 b
                    && b.method_25369().method_10851() instanceof class_2588 t
                    && t.method_11022().startsWith("votive_emote_library.button.")) {
                    MC.method_48185(class_8015.field_41780);
                    MC.field_1755.method_25395(b);
                }
            }
        });
    }

    /**
     * Сценарий на сервере: считаем эмоции от сервера и из библиотеки, снимаем полное меню,
     * играем библиотечную эмоцию и выходим в главное меню.
     */
    private static void runServer() {
        try {
            waitFor(() -> MC.field_1724 != null && MC.field_1687 != null, 600_000);
            // After the player and world appear, waits a fixed 25 s before counting.
            sleep(25_000);
            int total = EmoteHolder.list.size();
            int fromServer = 0, shared = 0;
            for (EmoteHolder h : EmoteHolder.list.values()) {
                // Counts only holders with a fromInstance that are not library holders; shared
                // counts those whose UUID also has an index entry.
                if (h.fromInstance == null || EmoteLibrary.isLibraryHolder(h)) continue;
                fromServer++;
                if (EmoteLibrary.index().entry(h.getUuid()) != null) shared++;
            }
            log("на сервере: в списке " + total + ", от сервера " + fromServer + " (из них есть в библиотеке " + shared + "), библиотека " + EmoteLibrary.state());
            onMain(() -> MC.method_1507(new FullMenuScreen(null)));
            sleep(3_000);
            shot("s1_fullmenu");
            onMain(() -> {
                // "fight" is a category id passed straight to setCategory; the menu is refreshed
                // in the same task.
                EmoteLibrary.setCategory("fight");
                EmoteLibrary.refreshScreens();
            });
            sleep(2_000);
            shot("s2_fullmenu_fight");
            onMain(() -> {
                EmoteLibrary.setCategory(EmoteLibrary.ALL);
                MC.method_1507(null);
            });
            EmoteHolder libraryOnly = null;
            // Takes the first library holder whose name starts with "GV " in the map's iteration
            // order; if none exists, the play and its shot are skipped.
            for (EmoteHolder h : EmoteHolder.list.values()) {
                if (EmoteLibrary.isLibraryHolder(h) && h.name.getString().startsWith("GV ")) {
                    libraryOnly = h;
                    break;
                }
            }
            if (libraryOnly != null) {
                EmoteHolder play = libraryOnly;
                onMain(() -> ClientEmotePlay.clientStartLocalEmote(play));
                log("играю библиотечную эмоцию «" + play.name.getString() + "»");
                sleep(3_000);
                // Switches the option to field_26666 only for the shot, then restores field_26664
                // afterwards.
                onMain(() -> MC.field_1690.method_31043(class_5498.field_26666));
                sleep(1_500);
                shot("s3_playing");
                onMain(() -> MC.field_1690.method_31043(class_5498.field_26664));
            }
            onMain(() -> {
                // Calls method_8525 on the world only when one exists, then hands method_56134 a
                // new class_442 and waits up to 60 s for that screen with no world.
                if (MC.field_1687 != null) MC.field_1687.method_8525();
                MC.method_56134(new class_442());
            });
            waitFor(() -> MC.field_1755 instanceof class_442 && MC.field_1687 == null, 60_000);
            sleep(2_000);
            int lib = 0;
            // Counts holders whose UUID has an index entry, compared in the log with librarySize.
            for (EmoteHolder h : EmoteHolder.list.values()) if (EmoteLibrary.index().entry(h.getUuid()) != null) lib++;
            log("после выхода: в списке " + EmoteHolder.list.size() + ", из библиотеки " + lib + " из " + EmoteLibrary.librarySize());
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            if (Boolean.getBoolean("votive.emotelib.autotest.quit")) onMain(MC::method_1592);
        }
    }

    private static void run() {
        try {
            waitFor(() -> MC.field_1755 instanceof class_442, 300_000);
            sleep(5_000);
            log("в списке до загрузки: " + EmoteHolder.list.size() + ", состояние " + EmoteLibrary.state());
            onMain(() -> MC.method_1507(new EmoteMenu(MC.field_1755)));
            sleep(4_000);
            shot("1_menu_before");
            // Used heap is sampled before and after the load; the MB figure uses integer division
            // and can be negative if memory was freed.
            long heap0 = usedHeap();
            long t0 = System.nanoTime();
            onMain(() -> EmoteLibrary.load(true));
            // Unlike runShowcase, FAILED also ends the wait, so a failed load is still logged with
            // its time.
            waitFor(() -> EmoteLibrary.state() == EmoteLibrary.State.READY || EmoteLibrary.state() == EmoteLibrary.State.FAILED, 120_000);
            log("загрузка: " + EmoteLibrary.state() + " за " + (System.nanoTime() - t0) / 1_000_000 + " мс, в списке " + EmoteHolder.list.size() + ", куча +" + (usedHeap() - heap0) / (1024 * 1024) + " МБ");
            sleep(3_000);
            shot("2_menu_loaded");
            openCategories();
            shot("3_categories");
            pick("sit");
            shot("4_menu_sit");
            openCategories();
            pick("author:Иван Образцов");
            shot("5_menu_gv");
            openCategories();
            pick("basic");
            shot("6_menu_basic");
            int before = EmoteHolder.list.size();
            // loadEmotes runs in the common pool through runAsync and is joined, so neither this
            // thread's flow nor the next step goes on before it ends; the log compares list sizes.
            CompletableFuture.runAsync(MainClientInit::loadEmotes).join();
            log("после loadEmotes: было " + before + ", стало " + EmoteHolder.list.size());
            onMain(EmoteLibrary::refreshScreens);
            sleep(2_000);
            shot("7_menu_after_reload");
            // The category returns to ALL before unload, and a second load follows to check the
            // list refills.
            onMain(() -> EmoteLibrary.setCategory(EmoteLibrary.ALL));
            onMain(EmoteLibrary::unload);
            sleep(1_500);
            log("после выгрузки: в списке " + EmoteHolder.list.size() + ", состояние " + EmoteLibrary.state());
            onMain(() -> EmoteLibrary.load(true));
            waitFor(() -> EmoteLibrary.state() == EmoteLibrary.State.READY || EmoteLibrary.state() == EmoteLibrary.State.FAILED, 120_000);
            sleep(2_500);
            log("после повторной загрузки: в списке " + EmoteHolder.list.size());
            shot("8_reloaded");
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            if (Boolean.getBoolean("votive.emotelib.autotest.quit")) onMain(MC::method_1592);
        }
    }

    /**
     * Parents the category screen to whatever screen is current, then pauses 2 s for it to show.
     */
    private static void openCategories() throws InterruptedException {
        onMain(() -> MC.method_1507(new CategoryScreen(MC.field_1755)));
        sleep(2_000);
    }

    /**
     * Sets the category and closes an open CategoryScreen in one task; if another screen is
     * current, only the category changes.
     */
    private static void pick(String category) throws InterruptedException {
        onMain(() -> {
            EmoteLibrary.setCategory(category);
            if (MC.field_1755 instanceof CategoryScreen s) s.method_25419();
        });
        sleep(2_500);
    }

    private static void shot(String name) throws InterruptedException {
        // Saves emotelib_<name>.png using MC.field_1697 and MC.method_1522(); the callback logs
        // the shot name.
        onMain(() -> class_318.method_22690(MC.field_1697, "emotelib_" + name + ".png", MC.method_1522(), text -> log("снимок " + name)));
        // Fixed 500 ms after each shot, which delays later phase timings in the pose and icon
        // loops.
        sleep(500);
    }

    private static long usedHeap() {
        Runtime rt = Runtime.getRuntime();
        // System.gc is only a request, so the total minus free figure is an estimate.
        System.gc();
        return rt.totalMemory() - rt.freeMemory();
    }

    private static void onMain(Runnable r) {
        // Blocks the scenario thread until the task finishes, which keeps every step strictly
        // ordered after the previous change.
        MC.method_20493(r).join();
    }

    /**
     * The condition is checked before the deadline, so one already true returns at once; polling
     * is every 250 ms, and a timeout throws IllegalStateException, which each scenario's catch
     * logs.
     */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("не дождались условия");
            Thread.sleep(250);
        }
    }

    private static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    private static void log(String s) {
        // Every message gets the [autotest] prefix so scenario output can be filtered from the
        // log.
        VotiveEmoteLibrary.LOG.info("[autotest] {}", s);
    }
}
