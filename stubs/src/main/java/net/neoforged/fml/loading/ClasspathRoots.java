// Stand-in for NeoForge 21.1's loader (stubs/, not the real one): finds the mods and the game's own files on the classpath.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ClasspathRoots {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String GAME_MARKER = "content/minecraft.json";

    private ClasspathRoots() {}

    /** Folders and jars that hold a mod. */
    public static List<Path> modRoots() { return find(MODS_TOML); }

    /** The mods and the game itself. */
    public static List<Path> roots() {
        List<Path> roots = new ArrayList<>(modRoots());
        roots.addAll(find(GAME_MARKER));
        return roots;
    }

    /** Classes of the mods that carry the annotation, loaded but not initialised. */
    public static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        List<Class<?>> found = new ArrayList<>();
        for (Path root : modRoots()) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    if (name.endsWith("module-info.class")) continue;
                    // Loads every class under each mod root to check its annotation, where
                    // NeoForge reads annotations from scanned class bytes without loading the
                    // classes.
                    Class<?> cls = Class.forName(name.substring(0, name.length() - 6), false, ClasspathRoots.class.getClassLoader());
                    if (cls.isAnnotationPresent(annotation)) found.add(cls);
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot scan " + root, e);
            }
        }
        return found;
    }

    private static List<Path> find(String marker) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathRoots.class.getClassLoader().getResources(marker))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.getFileSystem(uri);
                    } catch (FileSystemNotFoundException e) {
                        FileSystems.newFileSystem(uri, Map.of());
                    }
                }
                Path root = Path.of(uri);
                for (int i = marker.split("/").length; i > 0; i--) root = root.getParent();
                if (!roots.contains(root)) roots.add(root);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + marker, e);
        }
        return roots;
    }
}
