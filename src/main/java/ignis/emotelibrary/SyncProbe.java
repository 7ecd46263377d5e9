/*
 * Scripted end-to-end check of emote synchronization between two game clients, with every result
 * written to the log under an [autotest] prefix. One client runs an actor script, runActor or
 * runActorQueue. The actor sends chat commands, starts and stops local emotes, and moves the
 * observer player near and far. The other client runs runObserver, which each second logs the tab
 * list, the private ClientEmotePlay queue, and every other visible player's emote and rotation.
 * The scripts run off the main thread and push all game work through onMain, which blocks until
 * the task finishes, while sleep and watch pace the stages in wall-clock time. Each script ends in
 * quit.
 */
package ignis.emotelibrary;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.network.ClientEmotePlay;
import io.github.kosmx.emotes.main.network.ClientPacketManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_742;

/**
 * Автотест синхронизации эмоций между клиентами: актёр проигрывает сценарий,
 * наблюдатель раз в секунду пишет в лог, что он видит.
 */
final class SyncProbe {

    private static final class_310 MC = class_310.method_1551();
    /**
     * The actor uses this name as the target in its gamemode and tp commands, so it has to match
     * the observing client's player name.
     */
    private static final String OBSERVER = System.getProperty("votive.emotelib.autotest.observer", "EmoteLibObs");

    private SyncProbe() {
    }

    /** Имя поля очереди отложенных локальных эмоций в ClientEmotePlay. */
    private static final String QUEUE_FIELD = "queue";

    /**
     * Blocks for minutes through sleeps and joins, so it has to run on a thread other than the
     * main one.
     */
    static void runActorQueue() {
        try {
            // Waits up to ten minutes for MC.field_1724 and MC.field_1687 to be set, then pauses
            // another 20 s before sending any command.
            waitFor(() -> MC.field_1724 != null && MC.field_1687 != null, 600_000L);
            sleep(20_000L);

            cmd("minecraft:gamemode creative");
            cmd("minecraft:gamemode creative " + OBSERVER);
            // Commands run as the actor, so ~300 in the next line is relative to the actor's
            // position and puts the observer 300 blocks away along x.
            cmd("minecraft:tp @s ~ ~ ~ 0 0");
            cmd("minecraft:tp " + OBSERVER + " ~300 ~ ~");

            sleep(4_000L);

            EmoteHolder nearEmote = pickEmote();
            EmoteHolder farEmote = null;
            // X is the first infinite emote whose UUID differs from Y's; the script needs at least
            // two infinite emotes registered to get past the log line.
            for (EmoteHolder h : EmoteHolder.list.values()) {
                if (h.getEmote().isInfinite() && !h.getUuid().equals(nearEmote.getUuid())) {
                    farEmote = h;
                    break;
                }
            }
            // Effectively final copy so the lambdas below can capture it.
            final EmoteHolder farEmote2 = farEmote;
            log("X=" + farEmote.getUuid().toString().substring(0, 8) + " «" + farEmote.name.getString() + "», Y=" + nearEmote.getUuid().toString().substring(0, 8) + " «" + nearEmote.name.getString() + "»");

            stage("Q1: далеко — эмоция X");
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(farEmote2));
            watch(3);

            stage("Q2: далеко — переключил на Y");
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(nearEmote));
            watch(3);

            stage("Q3: наблюдатель подходит, Y играет");
            // Relative to the actor, so the observer lands 3 blocks away while Y keeps playing.
            cmd("minecraft:tp " + OBSERVER + " ~3 ~ ~");
            watch(6);

            stage("Q4: рядом — стоп");
            onMain(ClientEmotePlay::clientStopLocalEmote);
            watch(8);

            stage("Q5: рядом — X, потом стоп");
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(farEmote2));
            watch(3);
            onMain(ClientEmotePlay::clientStopLocalEmote);
            watch(8);

            stage("Q6: далеко — X");
            cmd("minecraft:tp " + OBSERVER + " ~300 ~ ~");
            sleep(3_000L);
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(farEmote2));
            watch(3);

            stage("Q7: скрыт (тень VotiveChat) — стоп");
            // Applies the shadow command to the actor for 5m with a reason tag, stops the emote
            // while shadowed, then removes the shadow; 1.5 s pauses separate each command from the
            // next step.
            cmd("shadow add " + MC.field_1724.method_7334().getName() + " 5m emote-sync-test");
            sleep(1_500L);
            onMain(ClientEmotePlay::clientStopLocalEmote);
            watch(3);
            cmd("shadow remove " + MC.field_1724.method_7334().getName());
            sleep(1_500L);

            stage("Q8: снова виден, наблюдатель подходит");
            cmd("minecraft:tp " + OBSERVER + " ~3 ~ ~");
            watch(10);
            stage("конец");
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            quit();
        }
    }

    /**
     * Reads the private static queue map by reflection and renders each entry as the first 8
     * characters of its key, an arrow, and the first 8 of the queued animation's UUID, e.g.
     * "очередь[1a2b3c4d→5e6f7a8b ]"; if either field cannot be found, the result is "очередь[?]".
     */
    private static String queue() {
        try {
            Field queueField = ClientEmotePlay.class.getDeclaredField(QUEUE_FIELD);
            queueField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<UUID, ?> q = (Map<UUID, ?>) queueField.get(null);
            StringBuilder sb = new StringBuilder("очередь[");
            for (Map.Entry<UUID, ?> e : q.entrySet()) {
                // Значение очереди хранит анимацию в поле emoteData.
                Field data = e.getValue().getClass().getDeclaredField("emoteData");
                data.setAccessible(true);
                KeyframeAnimation anim = (KeyframeAnimation) data.get(e.getValue());
                sb.append(e.getKey().toString(), 0, 8).append("→").append(anim.getUuid().toString(), 0, 8).append(' ');
            }
            return sb.append(']').toString();
        } catch (ReflectiveOperationException e) {
            return "очередь[?]";
        }
    }

    /** Сценарий актёра: поворот головы, поздний трекинг, смерть, смена мира и контрольная остановка. */
    static void runActor() {
        try {
            waitFor(() -> MC.field_1724 != null && MC.field_1687 != null, 600_000L);
            sleep(20_000L);

            cmd("minecraft:gamemode creative");
            cmd("minecraft:gamemode creative " + OBSERVER);
            cmd("minecraft:tp @s ~ ~ ~ 0 0");
            cmd("minecraft:tp " + OBSERVER + " ~300 ~ ~");
            sleep(3_000L);

            EmoteHolder emote = pickEmote();
            log("эмоция «" + emote.name.getString() + "» " + emote.getUuid() + " loop=" + emote.getEmote().isInfinite());

            stage("A: эмоция, голова прямо");
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(emote));
            watch(4);

            stage("A: голова на 40° вправо");
            onMain(() -> {
                MC.field_1724.method_36456(40.0F);
                MC.field_1724.method_5847(40.0F);
            });
            watch(4);

            stage("B: наблюдатель подходит (поздний трекинг)");
            cmd("minecraft:tp " + OBSERVER + " ~3 ~ ~");
            watch(8);

            stage("C: смерть и возрождение");
            // The wait re-reads MC.field_1724 on every poll instead of using a captured player, so
            // it sees whatever player object exists after respawn; it gives up after 30 s.
            cmd("minecraft:kill @s");
            sleep(1_500L);
            onMain(() -> MC.field_1724.method_7331());
            waitFor(() -> MC.field_1724 != null && MC.field_1724.method_5805(), 30_000L);
            sleep(1_500L);
            cmd("minecraft:tp " + OBSERVER + " ~3 ~ ~");
            watch(8);

            stage("D: эмоция и смена мира");
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(emote));
            watch(3);
            // World name for the mv tp command comes from a system property with a fixed default.
            String world = System.getProperty("votive.emotelib.autotest.world", "gaiti");
            cmd("mv tp " + world);
            sleep(5_000L);
            cmd("minecraft:tp " + OBSERVER + " ~3 ~ ~");
            watch(8);

            stage("E: контроль — эмоция и обычная остановка");
            onMain(() -> ClientEmotePlay.clientStartLocalEmote(emote));
            watch(3);
            onMain(ClientEmotePlay::clientStopLocalEmote);
            watch(4);

            stage("конец");
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            quit();
        }
    }

    static void runObserver() {
        try {
            waitFor(() -> MC.field_1724 != null && MC.field_1687 != null, 600_000L);
            sleep(5_000L);

            // Logged once at startup, not per snapshot.
            log("[sync] сервер отслеживает эмоции: " + ClientPacketManager.isRemoteTracking());

            // Long.getLong yields 150 when the property is absent or not a number, giving a 150000
            // ms window.
            long until = System.currentTimeMillis() + Long.getLong("votive.emotelib.autotest.seconds", 150L) * 1000;
            while (System.currentTimeMillis() < until) {
                onMain(() -> {
                    // Checked inside the main-thread task because the world may be absent at any
                    // iteration, for example during the actor's world change.
                    if (MC.field_1687 == null || MC.field_1724 == null) {
                        log("[sync] мир не загружен");
                        return;
                    }
                    StringBuilder tab = new StringBuilder();
                    // Lists tab entries other than the observer's own, compared by id, each
                    // followed by a comma.
                    for (class_640 e : MC.method_1562().method_2880()) {
                        if (!e.method_2966().getId().equals(MC.field_1724.method_5667())) tab.append(e.method_2966().getName()).append(',');
                    }
                    StringBuilder sb = new StringBuilder("[sync] таб[" + tab + "] " + queue() + " вижу:");
                    for (class_742 p : MC.field_1687.method_18456()) {
                        if (p == MC.field_1724) continue;
                        // Distance to the observer is rounded to whole blocks by %.0f.
                        sb.append(' ').append(describe(p)).append(String.format(" dist=%.0f", p.method_5739(MC.field_1724)));
                    }
                    log(sb.toString());
                });
                sleep(1_000L);
            }
            log("готово");
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.error("[autotest] сбой", t);
        } finally {
            quit();
        }
    }

    /** Эмоция по префиксу UUID из свойства, иначе первая бесконечная. */
    private static EmoteHolder pickEmote() {
        // Iterates EmoteHolder.list; a prefix match returns at once, otherwise the result is the
        // first infinite emote seen, or null when neither exists.
        String want = System.getProperty("votive.emotelib.autotest.emote", "9fc878bb");
        EmoteHolder fallback = null;
        for (EmoteHolder h : EmoteHolder.list.values()) {
            if (h.getUuid().toString().startsWith(want)) return h;
            if (fallback == null && h.getEmote().isInfinite()) fallback = h;
        }
        return fallback;
    }

    /**
     * Shows the first 8 characters of the playing emote's UUID and its tick, e.g. "1a2b3c4d@37",
     * or "нет" when idle, then field_6283 and field_6241 rounded to whole numbers.
     */
    private static String describe(class_1657 p) {
        IEmotePlayerEntity emoteEntity = (IEmotePlayerEntity) p;
        String emote = "нет";
        if (emoteEntity.isPlayingEmote()) {
            IEmotePlayer player = emoteEntity.emotecraft$getEmote();
            emote = player.getData().getUuid().toString().substring(0, 8) + "@" + player.getTick();
        }
        return String.format("%s{эмоция=%s тело=%.0f голова=%.0f}", p.method_7334().getName(), emote, p.field_6283, p.field_6241);
    }

    private static void stage(String s) {
        log("[sync] ===== " + s);
    }

    /** Раз в секунду пишет в лог своё состояние. */
    private static void watch(int seconds) throws InterruptedException {
        // Takes slightly more than the given number of seconds, since each onMain join adds to the
        // 1 s sleep.
        for (int i = 0; i < seconds; i++) {
            onMain(() -> log("[sync] я: " + (MC.field_1724 == null ? "нет игрока" : describe(MC.field_1724))));
            sleep(1_000L);
        }
    }

    private static void cmd(String c) throws InterruptedException {
        // The command text has no leading slash; the 600 ms pause keeps consecutive commands
        // apart.
        onMain(() -> MC.field_1724.field_3944.method_45730(c));
        sleep(600L);
    }

    private static void quit() {
        // Boolean.getBoolean is true only for the value "true", ignoring case; method_1592 is
        // queued with execute so it runs on the main thread.
        if (Boolean.getBoolean("votive.emotelib.autotest.quit")) {
            MC.execute(MC::method_1592);
        }
    }

    private static void onMain(Runnable r) {
        // Submits r to the client's executor and joins, so the caller blocks until r has run and
        // any exception from r is rethrown by join.
        MC.method_20493(r).join();
    }

    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The condition is polled every 250 ms on the calling thread; on timeout it throws
        // IllegalStateException, which each script catches and logs before quit.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("не дождались условия");
            Thread.sleep(250L);
        }
    }

    /** Пауза в реальном времени, а не в тиках. */
    private static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    private static void log(String s) {
        VotiveEmoteLibrary.LOG.info("[autotest] {}", s);
    }
}
