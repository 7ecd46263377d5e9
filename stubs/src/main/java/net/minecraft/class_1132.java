// Stand-in for Minecraft's IntegratedServer: a server thread that takes tasks; no game simulation.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class class_1132 {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "Server thread");
        t.setDaemon(true);
        return t;
    });
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();

    /** submit. */
    public CompletableFuture<Void> method_20493(Runnable task) {
        return CompletableFuture.runAsync(task, thread);
    }

    /** getPlayerManager. */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCommandManager. */
    public class_2170 method_3734() {
        return commandManager;
    }

    void stop() {
        // Stopping only shuts down the task thread, so queued tasks still run; no world is saved,
        // unlike Minecraft's server stop.
        thread.shutdown();
    }
}
