/*
 * Boots the client on a daemon thread named "Render thread" inside the test JVM. It gives tests
 * blocking helpers that run code on the client thread through mc.execute, wait for ticks or
 * library states, and read what the current screen draws. start must come first: it fills the
 * static mc and dir that the other helpers use, and it copies standard error into LOG, which log
 * and count search. The screen helpers render into a fresh class_332 and find drawn texts by exact
 * match; click and type then send input to that same screen. waitFor, get and ticks give up after
 * 30 seconds.
 */
package ignis.emotelibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.launch.StandInClient;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Boots the stand-in game through its launcher in this JVM, as a player starts it, and drives it. */
final class Game {
    /**
     * Holds every byte written to standard error after start. Nothing here clears it, so output
     * from earlier starts in the same JVM stays in it.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    static class_310 mc;
    static Path dir;

    private Game() {
    }

    /** Starts the game in target/game/NAME after writing the given files there; returns once it runs. */
    static void start(String name, Map<String, String> files, String... options) throws Exception {
        dir = prepare(name, files);
        // The previous stream is kept so that output still reaches the console while it is also
        // copied into LOG.
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                // Synchronized because the game's threads write here while the test thread reads
                // the buffer in log().
                synchronized (LOG) {
                    LOG.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
        // The game folder arguments come first, followed by the caller's options such as
        // --quickPlaySingleplayer World.
        String[] args = Stream.concat(Stream.of("--gameDir", dir.toString()), Stream.of(options)).toArray(String[]::new);
        // An exception from the launcher's main is rethrown unchecked on the client thread and
        // ends only that thread; start then notices only through its 30-second wait.
        Thread client = new Thread(() -> {
            try {
                StandInClient.main(args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "Render thread");
        // Daemon, so a client that never returns does not keep the JVM alive after the tests.
        client.setDaemon(true);
        client.start();
        // method_1551 returns null until the client instance exists. After taking the instance,
        // start waits for one empty task on the client thread, so it returns only once that thread
        // is running queued tasks.
        waitFor(() -> class_310.method_1551() != null);
        mc = class_310.method_1551();
        get(() -> null);
    }

    /** A fresh game folder target/game/NAME holding the given files. */
    static Path prepare(String name, Map<String, String> files) throws IOException {
        // The path is made absolute before it is passed to the game as --gameDir.
        Path folder = Path.of("target", "game", name).toAbsolutePath();
        // The walk is sorted in reverse so that children come before their parents; each directory
        // is therefore already empty when it is deleted.
        if (Files.exists(folder)) try (Stream<Path> old = Files.walk(folder)) {
            for (Path p : old.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
        Files.createDirectories(folder);
        for (Map.Entry<String, String> f : files.entrySet()) {
            // Keys are relative paths such as config/x.json, and their parent folders are created
            // first. writeString writes UTF-8, so Cyrillic names survive.
            Files.createDirectories(folder.resolve(f.getKey()).getParent());
            Files.writeString(folder.resolve(f.getKey()), f.getValue());
        }
        return folder;
    }

    /** Waits for the given number of client ticks. */
    static void ticks(int n) throws Exception {
        // The target tick is the current tick plus n. For example, ticks(2) called at tick 500
        // returns once the client reaches tick 502.
        atTick(mc.ticks() + n, () -> { }).get(30, TimeUnit.SECONDS);
    }

    static String log() {
        synchronized (LOG) {
            return LOG.toString(StandardCharsets.UTF_8);
        }
    }

    static int count(String text) {
        // Counts non-overlapping literal occurrences. Pattern.quote keeps the text from being read
        // as a regex, and the limit -1 keeps trailing empty pieces. For example, "ab ab" split on
        // "ab" gives three pieces, so the count is 2.
        return log().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms on the calling thread and throws AssertionError after 30 seconds.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static void waitState(EmoteLibrary.State state) throws Exception {
        // Once the state matches, an empty task is also awaited on the client thread, so the
        // caller continues only after one more client-thread task has run.
        waitFor(() -> EmoteLibrary.state() == state);
        get(() -> null);
    }

    /** Calls on the client thread, between frames. */
    static <T> T get(Callable<T> call) throws Exception {
        // Any Throwable from the call, assertion errors included, completes the future
        // exceptionally. get then rethrows it on the test thread wrapped in an ExecutionException,
        // and a call that has not run within 30 seconds gives a TimeoutException.
        CompletableFuture<T> result = new CompletableFuture<>();
        mc.execute(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    static void run(Runnable task) throws Exception {
        get(() -> {
            task.run();
            return null;
        });
    }

    /** Runs the task on the client thread at the start of the given client tick. */
    static CompletableFuture<Void> atTick(int tick, Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The task re-queues itself while mc.ticks() is below the target, so it polls without
        // blocking the client thread. A tick already reached runs the task at once. If the task
        // throws, done is never completed.
        mc.execute(new Runnable() {
            @Override
            public void run() {
                if (mc.ticks() < tick) {
                    mc.execute(this);
                } else {
                    task.run();
                    done.complete(null);
                }
            }
        });
        return done;
    }

    /** The current screen drawn once with the mouse at (x, y). */
    static class_332 frame(int x, int y) throws Exception {
        return get(() -> {
            // A fresh class_332 on each call records what method_25394 draws with the mouse at (x,
            // y), so earlier frames never leak into the drawn list.
            class_332 context = new class_332();
            mc.field_1755.method_25394(context, x, y, 0);
            return context;
        });
    }

    static List<String> texts() throws Exception {
        // (-1, -1) puts the mouse outside the screen area.
        return frame(-1, -1).texts();
    }

    /** Where the given text is drawn on the current screen. */
    static class_332.Drawn find(String text) throws Exception {
        // Only the first exact match is used, so a text drawn twice resolves to whichever is drawn
        // first. A missing text fails with an AssertionError that names it.
        return frame(-1, -1).drawn.stream().filter(d -> text.equals(d.text())).findFirst()
                .orElseThrow(() -> new AssertionError("not on screen: " + text));
    }

    /** Clicks the middle of the text, as a player would. */
    static void click(String text) throws Exception {
        class_332.Drawn at = find(text);
        // x is the horizontal middle of the drawn text, and y is 4 pixels below its top edge.
        run(() -> mc.field_1755.method_25402((at.x1() + at.x2()) / 2.0, at.y1() + 4, 0));
    }

    static void type(String text) throws Exception {
        // Every character goes through method_25400 within a single client-thread task, so no
        // other client work runs between the characters.
        run(() -> text.chars().forEach(c -> mc.field_1755.method_25400((char) c, 0)));
    }

    /** An emote file in the JSON format Emotecraft reads. */
    static String emote(String uuid, String name, String author, String description, boolean loop) {
        // Values are inserted without escaping, so names and descriptions must not contain quotes
        // or backslashes. The animation runs from tick 0 to tick 40 and has no moves.
        return String.format("{\"uuid\": \"%s\", \"name\": \"%s\", \"author\": \"%s\", \"description\": \"%s\","
                + " \"emote\": {\"beginTick\": 0, \"endTick\": 40, \"isLoop\": %s, \"moves\": []}}",
                uuid, name, author, description, loop);
    }

    static String file(String name) throws IOException {
        // The path is relative to the folder of the latest start; dir is null before any start.
        return Files.readString(dir.resolve(name));
    }
}
