/*
 * Checks how ConfigManager.load handles config/betterchat.json: it writes defaults when the file
 * is missing, clamps and cleans the values it reads, and renames a file it cannot parse. Each test
 * resets to a fresh file first, and each ends by reading the shared config from
 * ConfigManager.get().
 */
package com.pritavel.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** How ConfigManager creates, repairs and sets aside config/betterchat.json. */
class ConfigManagerTest {

    private static final Path FILE = ConfigSandbox.CONFIG_DIR.resolve("betterchat.json");

    @BeforeEach
    void reset() throws Exception {
        ConfigSandbox.reset();
    }

    @Test
    void firstLaunchWritesTheDefaults() throws Exception {
        // After reset the file exists, so it is deleted to mimic a first launch. The in-memory
        // 1234 must be replaced by the default 500 both on disk and in ConfigManager.
        Files.delete(FILE);
        ConfigManager.get().historyLimit = 1234;
        ConfigManager.load();
        BetterChatConfig written = new Gson().fromJson(Files.readString(FILE), BetterChatConfig.class);
        assertEquals(500, written.historyLimit);
        assertEquals("/msg %s ", written.whisperCommand);
        assertEquals(500, ConfigManager.get().historyLimit);
    }

    @Test
    void loadRepairsWhatItReads() throws Exception {
        // Expected repairs: 50 rises to the floor of 100, 150 falls to 100, blank aliases and
        // keywords are dropped, ignored names are trimmed and lowercased with blanks removed, BOLD
        // is not accepted as a colour and becomes YELLOW, "/tell " has no %s and reverts to the
        // default, and the unknown size becomes MEDIUM.
        Files.writeString(FILE, "{\"historyLimit\": 50, \"alertVolume\": 150, \"mentionAliases\": [\"\", \" \", \"Stevie\"],"
                + " \"keywords\": [\"  \"], \"ignoredPlayers\": [\"  Alex \", \"BOB\", \"\"], \"mentionColour\": \"BOLD\","
                + " \"whisperCommand\": \"/tell \", \"itemEmojiSize\": \"HUGE\"}");
        ConfigManager.load();
        BetterChatConfig config = ConfigManager.get();
        assertEquals(100, config.historyLimit);
        assertEquals(100, config.alertVolume);
        assertEquals(List.of("Stevie"), config.mentionAliases);
        assertEquals(List.of(), config.keywords);
        assertEquals(List.of("alex", "bob"), config.ignoredPlayers);
        assertEquals(ChatFormatting.YELLOW, config.mentionColour);
        assertEquals("/msg %s ", config.whisperCommand);
        assertEquals(BetterChatConfig.ItemEmojiSize.MEDIUM, config.itemEmojiSize);
        // The other side of the ranges: a limit of 5000 is cut to 2000, and a volume of -5 is
        // raised to 0.
        Files.writeString(FILE, "{\"historyLimit\": 5000, \"alertVolume\": -5}");
        ConfigManager.load();
        assertEquals(2000, ConfigManager.get().historyLimit);
        assertEquals(0, ConfigManager.get().alertVolume);
    }

    @Test
    void unreadableFileIsSetAside() throws Exception {
        // Text that cannot be parsed is moved to betterchat.json.broken unchanged, no
        // betterchat.json remains, and the in-memory 1234 falls back to the default 500.
        Files.writeString(FILE, "not json {");
        ConfigManager.get().historyLimit = 1234;
        ConfigManager.load();
        assertEquals("not json {", Files.readString(FILE.resolveSibling("betterchat.json.broken")));
        assertFalse(Files.exists(FILE));
        assertEquals(500, ConfigManager.get().historyLimit);
    }
}
