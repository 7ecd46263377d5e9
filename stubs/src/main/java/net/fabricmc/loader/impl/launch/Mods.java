// Stand-in for Fabric Loader's mod discovery: every fabric.mod.json on the classpath.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Mods {
    private static List<JsonObject> mods;

    private Mods() {
    }

    public static synchronized List<JsonObject> all() {
        if (mods != null) return mods;
        List<JsonObject> found = new ArrayList<>();
        try {
            // Only fabric.mod.json files on the classpath are found, with no schema or dependency
            // checks, where Fabric Loader also scans the mods folder and resolves dependencies.
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods = found;
    }

    /** The strings of a mod's array field, or of an object's array member ("entrypoints" → "client"). */
    public static List<String> strings(JsonObject mod, String field, String member) {
        JsonElement e = mod.get(field);
        if (e != null && member != null) e = e.isJsonObject() ? e.getAsJsonObject().get(member) : null;
        List<String> out = new ArrayList<>();
        if (e != null) for (JsonElement s : e.getAsJsonArray()) out.add(s.getAsString());
        return out;
    }
}
