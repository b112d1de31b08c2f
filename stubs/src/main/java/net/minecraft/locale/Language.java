// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): English text from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.loading.ClasspathRoots;

public final class Language {
    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        for (Path root : ClasspathRoots.roots()) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : namespaces.toList()) {
                    Path file = ns.resolve("lang/en_us.json");
                    if (!Files.exists(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                // One unreadable file aborts the whole load here; the game's client language
                // loader logs and skips it.
                throw new IllegalStateException("Cannot read lang files under " + root, e);
            }
        }
    }

    /**
     * English only, loaded once on first call and never reloaded; the game's client replaces it
     * with the chosen language on resource reload.
     */
    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }

    public boolean has(String key) { return texts.containsKey(key); }
}
