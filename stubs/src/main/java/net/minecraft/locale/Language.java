/* Stands in for the host (Minecraft): English text from every assets/<namespace>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The loaded translations. */
public final class Language {

    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;

    private final Map<String, String> text = new HashMap<>();

    private Language() {
    }

    /**
     * The stub holds English only: the first call loads the en_us files and keeps them for good,
     * whereas the game's instance follows the selected language and is replaced when the language
     * changes.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return text.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return text.containsKey(key);
    }

    /**
     * Every class-path entry, directory or jar, is scanned, and all matching files go into one
     * map, so a later root overrides an earlier one for the same key; the game instead reads
     * language files through its resource manager.
     */
    private void load() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            if (Language.class.getClassLoader() instanceof URLClassLoader urls) {
                for (URL url : urls.getURLs()) {
                    roots.add(Path.of(url.toURI()).toAbsolutePath().normalize());
                }
            }
            for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
                roots.add(Path.of(entry).toAbsolutePath().normalize());
            }
            for (Path root : roots) {
                loadRoot(root);
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private void loadRoot(Path root) throws IOException {
        if (Files.isDirectory(root.resolve("assets"))) {
            try (Stream<Path> files = Files.walk(root.resolve("assets"), 3)) {
                files.filter(p -> LANG_FILE.matcher(root.relativize(p).toString().replace('\\', '/')).matches())
                        .forEach(p -> {
                            try (InputStream in = Files.newInputStream(p)) {
                                read(in);
                            } catch (IOException e) {
                                throw new UncheckedIOException(e);
                            }
                        });
            }
        } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
            try (ZipFile zip = new ZipFile(root.toFile())) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (LANG_FILE.matcher(entry.getName()).matches()) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            read(in);
                        }
                    }
                }
            }
        }
    }

    private void read(InputStream in) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        json.entrySet().forEach(e -> text.put(e.getKey(), e.getValue().getAsString()));
    }
}
