/*
 * Owns the single live BetterChatConfig and moves it to and from a JSON file in the Fabric config
 * directory. load reads or creates the file and falls back to defaults when it cannot be read.
 * save writes through a temporary file. Both pass the object through sanitise, so memory and disk
 * follow the same rules. get hands out the live object, so callers that change fields must call
 * save for the change to persist.
 */
package com.pritavel.config;

import com.pritavel.BetterChat;
import com.pritavel.text.ChatColours;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.util.Mth;

/** Loads, saves and repairs {@code config/betterchat.json}. */
public final class ConfigManager {

    /**
     * HTML escaping is off so that characters such as < > and = are stored literally, keeping
     * values like whisperCommand readable in the file.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final Path FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("betterchat.json");

    /**
     * Holds defaults until load runs; load never leaves it null, because a null parse result is
     * replaced.
     */
    private static BetterChatConfig config = new BetterChatConfig();

    private ConfigManager() {
    }

    public static BetterChatConfig get() {
        return config;
    }

    /** Reads the file from disk, writing defaults out first if none exists. */
    public static void load() {
        // A first launch writes the defaults out so the player has a file to edit.
        if (!Files.exists(FILE)) {
            config = new BetterChatConfig();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            BetterChatConfig loaded = GSON.fromJson(reader, BetterChatConfig.class);
            // Gson returns null for an empty file, which would otherwise leave config null.
            config = loaded == null ? new BetterChatConfig() : loaded;
        } catch (IOException | JsonSyntaxException e) {
            // A broken file shouldn't stop the game launching. Set it aside and
            // start fresh so the problem is visible and recoverable.
            BetterChat.LOGGER.error("Could not read {}, falling back to defaults", FILE.getFileName(), e);
            // After the move the file is gone and load does not rewrite it; defaults reach disk on
            // the next save or on the next load's missing-file path.
            backupBrokenFile();
            config = new BetterChatConfig();
        }

        // Covers fields left null or out of range in a file that parsed.
        sanitise(config);
    }

    public static void save() {
        // Sanitising first means a caller's invalid values are corrected in memory too, not only
        // in the written file.
        sanitise(config);

        try {
            Files.createDirectories(FILE.getParent());

            // Write to a sibling first, then move, so a crash mid-write can
            // never leave the player with a truncated file.
            Path temp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
            // REPLACE_EXISTING lets the move overwrite the previous file; on an IOException the
            // error is only logged and the in-memory config is kept.
            Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            BetterChat.LOGGER.error("Could not save {}", FILE.getFileName(), e);
        }
    }

    public static void resetToDefaults() {
        config = new BetterChatConfig();
        save();
    }

    private static void backupBrokenFile() {
        try {
            // Overwrites any earlier .broken copy, so only the most recent unreadable file is
            // kept.
            Files.move(FILE, FILE.resolveSibling("betterchat.json.broken"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            BetterChat.LOGGER.warn("Could not set the unreadable config aside", e);
        }
    }

    /**
     * Fills in anything missing after loading an older file, and clamps
     * values to something sensible.
     */
    private static void sanitise(BetterChatConfig c) {
        // The null checks come first because the removeIf and replaceAll calls below would throw
        // on a null list.
        if (c.itemEmojiSize == null) {
            c.itemEmojiSize = BetterChatConfig.ItemEmojiSize.MEDIUM;
        }
        if (c.timestampStyle == null) {
            c.timestampStyle = BetterChatConfig.TimestampStyle.HOUR_MINUTE;
        }
        if (c.alertSound == null) {
            c.alertSound = BetterChatConfig.AlertSound.EXPERIENCE;
        }
        if (c.mentionColour == null) {
            c.mentionColour = ChatFormatting.YELLOW;
        }
        if (c.mentionAliases == null) {
            c.mentionAliases = new ArrayList<>();
        }
        if (c.keywords == null) {
            c.keywords = new ArrayList<>();
        }
        if (c.ignoredPlayers == null) {
            c.ignoredPlayers = new ArrayList<>();
        }

        c.mentionAliases.removeIf(s -> s == null || s.isBlank());
        c.keywords.removeIf(s -> s == null || s.isBlank());
        c.ignoredPlayers.removeIf(s -> s == null || s.isBlank());

        if (!ChatColours.isColour(c.mentionColour)) {
            c.mentionColour = ChatFormatting.YELLOW;
        }

        // Runs after blank entries are removed, so every trimmed name is non-empty; Locale.ROOT
        // keeps the lower-casing independent of the system language.
        c.ignoredPlayers.replaceAll(s -> s.trim().toLowerCase(Locale.ROOT));

        c.historyLimit = Mth.clamp(c.historyLimit, 100, 2000);
        c.alertVolume = Mth.clamp(c.alertVolume, 0, 100);

        // A template without %s has nowhere to put the name, so a value such as "/tell " is
        // replaced by "/msg %s ".
        if (c.whisperCommand == null || c.whisperCommand.isBlank() || !c.whisperCommand.contains("%s")) {
            c.whisperCommand = "/msg %s ";
        }
    }
}
