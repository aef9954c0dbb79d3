/* Stands in for the host (Fabric Loader): the game and config folders and the mods' entrypoints. */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The loader, set up by the launcher. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of(".");
    private List<JsonObject> mods = List.of();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Sets the game folder and the mods' fabric.mod.json contents. */
    public void setup(Path gameDir, List<JsonObject> mods) {
        this.gameDir = gameDir;
        this.mods = List.copyOf(mods);
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Creates every entrypoint listed under {@code key} in the mods' metadata. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                try {
                    Class<?> found = Class.forName(entry.getAsString(), true, FabricLoader.class.getClassLoader());
                    out.add(type.cast(found.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + entry.getAsString(), e);
                }
            }
        }
        return out;
    }
}
