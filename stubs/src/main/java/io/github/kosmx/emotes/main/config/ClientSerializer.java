// Stand-in for Emotecraft's config file: config/emotecraft.json, written by saveConfig, read at start.
package io.github.kosmx.emotes.main.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.kosmx.emotes.executor.EmoteInstance;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientSerializer {
    private static final Logger LOG = LoggerFactory.getLogger("Emotecraft");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ClientSerializer() {
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("emotecraft.json");
    }

    public static ClientConfig loadConfig() {
        if (Files.isRegularFile(file())) {
            try (Reader r = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                ClientConfig config = GSON.fromJson(r, ClientConfig.class);
                if (config != null) return config;
            } catch (IOException | RuntimeException e) {
                LOG.warn("Config {} not read: {}", file(), e.toString());
            }
        }
        return new ClientConfig();
    }

    public static void saveConfig() {
        try {
            Files.createDirectories(file().getParent());
            try (Writer w = Files.newBufferedWriter(file(), StandardCharsets.UTF_8)) {
                GSON.toJson(EmoteInstance.config, w);
            }
        } catch (IOException e) {
            LOG.warn("Config {} not written: {}", file(), e.toString());
        }
    }
}
