// Stand-in for Minecraft's TranslatableTextContent, translated through every assets/*/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.launch.Mods;

public class class_2588 {
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** getKey. */
    public String method_11022() {
        return key;
    }

    /** The text in en_us, its %s filled with the arguments; an unknown key stays the key. */
    String translate() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        String format = language().get(key);
        // String.format throws on a lang value that has more %s than arguments or other % codes,
        // where Minecraft falls back to the raw lang text; only en_us is read, never the chosen
        // language.
        return format == null ? key : String.format(format, shown);
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        for (JsonObject mod : Mods.all()) namespaces.add(mod.get("id").getAsString());
        Map<String, String> map = new HashMap<>();
        try {
            for (String namespace : namespaces) {
                for (URL url : Collections.list(ClassLoader.getSystemResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language = map;
    }
}
