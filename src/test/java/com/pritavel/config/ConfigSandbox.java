/*
 * Sets up a private temporary game folder when the class is first loaded, and offers reset, which
 * deletes both config files and reloads so each test starts as on a first launch.
 */
package com.pritavel.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/** Points the stand-in loader at a temporary game folder before ConfigManager is first loaded. */
public final class ConfigSandbox {

    /**
     * The random UUID gives each run its own folder, so runs never read each other's files.
     */
    static final Path CONFIG_DIR = Path.of(System.getProperty("java.io.tmpdir"), "betterchat-" + UUID.randomUUID(), "config");

    static {
        FabricLoader.getInstance().setup(CONFIG_DIR.getParent(), List.of());
        // deleteOnExit deletes in reverse order of registration, so the files go first, then the
        // config folder, then the game folder, each emptied before its turn.
        for (String name : List.of("..", ".", "betterchat.json", "betterchat.json.broken")) {
            CONFIG_DIR.resolve(name).normalize().toFile().deleteOnExit();
        }
    }

    private ConfigSandbox() {
    }

    public static void reset() throws IOException {
        Files.deleteIfExists(CONFIG_DIR.resolve("betterchat.json"));
        Files.deleteIfExists(CONFIG_DIR.resolve("betterchat.json.broken"));
        ConfigManager.load();
    }
}
