// Stand-in for Minecraft's Language: en_us translations from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.*;
import com.mojang.logging.*;
import standin.*;

import java.io.*;
import java.util.*;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        // Loads only en_us from the classpath, on the first getInstance, whereas Minecraft loads
        // the chosen language from resource packs.
        for (var url : Resources.list("assets/", "/lang/en_us.json").values()) {
            try (Reader r = new InputStreamReader(url.openStream(), "UTF-8")) {
                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(x -> entries.put(x.getKey(), x.getValue().getAsString()));
            } catch (Exception e) {
                LogUtils.getLogger().warn("Skipping {}: {}", url, e.toString());
            }
        }
    }

    public static synchronized Language getInstance() { return instance != null ? instance : (instance = new Language()); }
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
