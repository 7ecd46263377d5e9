// Stand-in for Minecraft's client (MinecraftClient): a plain game loop, 20 ticks a second, with tasks
// run on its thread and the current screen drawn each frame into a recorded draw context.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import io.github.kosmx.emotes.arch.network.client.ClientNetwork;
import io.github.kosmx.emotes.main.network.ClientPacketManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_310 {
    private static final Logger LOG = LoggerFactory.getLogger("Minecraft");
    private static class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public final int width = 640;
    public final int height = 360;

    private final class_1060 textures = new class_1060();
    private final class_374 toasts = new class_374();
    private final class_276 framebuffer = new class_276();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private volatile boolean running = true;
    private volatile int ticks;
    private class_8015 navigation;
    private class_1132 server;
    private class_634 networkHandler;

    public class_310(File runDirectory) {
        field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: with no world, a null screen is the title screen. */
    public void method_1507(class_437 screen) {
        // Only the no-world case is replaced: a dead player gets no death screen, and the old
        // screen is not told it was removed, unlike Minecraft's setScreen.
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** submit: runs at once on the client thread, else on that thread's next frame. */
    public CompletableFuture<Void> method_20493(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.runAsync(task, this::execute);
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_374 method_1566() {
        return toasts;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public void method_48185(class_8015 type) {
        navigation = type;
    }

    public class_8015 navigationType() {
        return navigation;
    }

    /** scheduleStop: the loop ends, then the process. */
    public void method_1592() {
        running = false;
    }

    /** The client's tick count. */
    public int ticks() {
        return ticks;
    }

    /** Starts the integrated server with a world and joins it as the local player. */
    public void joinWorld(String name) {
        // The local player is always the offline profile named Player, its UUID derived from that
        // name the way Minecraft derives offline UUIDs.
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
        server = new class_1132();
        server.method_3760().join(profile);
        networkHandler = new class_634(server, profile);
        field_1687 = new class_638();
        ClientPacketManager.connect(new ClientNetwork());
        field_1724 = new class_746(profile, networkHandler);
        field_1687.addPlayer(field_1724);
        LOG.info("Joined world {} as {}", name, profile.getName());
        method_1507(null);
    }

    /** disconnect(screen): leaves the world, then opens the screen. */
    public void method_56134(class_437 screen) {
        leaveWorld();
        method_1507(screen);
    }

    void leaveWorld() {
        if (field_1687 == null) return;
        ClientPacketManager.getInstance().onDisconnectFromServer(ClientPacketManager.network());
        server.stop();
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
        server = null;
        LOG.info("Left the world");
    }

    /** tick: one client tick. */
    public void method_1574() {
        ticks++;
        // Only the world's players tick; unlike Minecraft's tick, the screen, the world itself and
        // any other entities do not tick.
        if (field_1687 != null) for (class_742 player : field_1687.method_18456()) player.tick();
    }

    private void render() {
        class_332 context = new class_332();
        if (field_1724 != null) {
            class_5498 view = field_1690.method_31044();
            class_4184 camera = field_1773.method_19418();
            camera.method_19321(field_1724, !view.method_31034(), view == class_5498.field_26666, 1f);
            context.method_25303(field_1772, String.format("%s, camera %s yaw %.0f pitch %.0f", field_1724.scene(),
                    view, camera.method_19330(), camera.method_19329()), 4, height / 2, 0xFFFFFF);
            if (!field_1690.field_1842)
                context.method_25303(field_1772, "HUD: " + field_1724.method_7334().getName(), 4, height - 12, 0xFFFFFF);
        }
        if (field_1755 != null) field_1755.method_25394(context, -1, -1, 1f);
        toasts.render(context, field_1772, width);
        framebuffer.frame = context;
    }

    /** The game loop; returns when method_1592 was called. */
    public void run() throws InterruptedException {
        long nextTick = System.nanoTime();
        while (running) {
            for (int n = tasks.size(); n > 0; n--) {
                try {
                    tasks.poll().run();
                } catch (RuntimeException e) {
                    LOG.error("Error executing task", e);
                }
            }
            // At most one tick runs per loop pass, so a stalled loop catches up over later frames,
            // where Minecraft runs several ticks in one frame.
            if (System.nanoTime() >= nextTick) {
                method_1574();
                nextTick += 50_000_000L;
            }
            render();
            Thread.sleep(10);
        }
        LOG.info("Stopping!");
    }
}
