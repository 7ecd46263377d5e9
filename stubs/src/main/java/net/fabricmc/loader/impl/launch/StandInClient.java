// Stand-in for Fabric Loader's client launcher: reads fabric.mod.json, calls the `client` entrypoints
// and runs the stand-in game on this thread.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonObject;

import io.github.kosmx.emotes.main.MainClientInit;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_442;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInClient {
    private static final Logger LOG = LoggerFactory.getLogger("FabricLoader");

    private StandInClient() {
    }

    /** Options: {@code --gameDir DIR} (default run/), {@code --quickPlaySingleplayer NAME}. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        String world = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--quickPlaySingleplayer" -> world = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Files.createDirectories(gameDir);
        FabricLoader.getInstance().setGameDir(gameDir);
        class_310 client = new class_310(gameDir.toAbsolutePath().toFile());
        MainClientInit.init();
        // Only client entrypoints are called, each a class name built with its no-argument
        // constructor; Fabric Loader also calls main entrypoints first, and it accepts object
        // entries and method or field references.
        for (JsonObject mod : Mods.all()) {
            for (String entrypoint : Mods.strings(mod, "entrypoints", "client")) {
                LOG.info("Calling client entrypoint {} of mod {}", entrypoint, mod.get("id").getAsString());
                ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        client.method_1507(new class_442());
        if (world != null) client.joinWorld(world);
        client.run();
        System.exit(0);
    }
}
