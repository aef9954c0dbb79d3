/*
 * Holds every BetterChat setting as public mutable fields, and ConfigManager reads and writes this
 * object as JSON through Gson. The field initialisers are the values a fresh object starts with.
 * ConfigManager.sanitise repairs nulls, blank list entries and out-of-range numbers after loading
 * and before saving. The nested enums carry data used elsewhere: pixel sizes for item icons, date
 * patterns for timestamps, and the choice of alert sound.
 */
package com.pritavel.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/** Every option BetterChat keeps between sessions. */
public class BetterChatConfig {

    /** Version of the config format. */
    public int configVersion = 2;

    //-- Emoji --------------------------------------------------------------

    public boolean emojiEnabled = true;

    public boolean minecraftEmojiEnabled = true;

    public ItemEmojiSize itemEmojiSize = ItemEmojiSize.MEDIUM;

    /** Suggest emoji while someone is still typing a `:tag`. */
    public boolean emojiAutocomplete = true;

    //-- Formatting ---------------------------------------------------------

    public boolean formattingEnabled = true;

    public boolean showTimestamps = false;

    public TimestampStyle timestampStyle = TimestampStyle.HOUR_MINUTE;

    public boolean markPrivateMessages = true;

    //-- Tabs ---------------------------------------------------------------

    /** Split chat into tabs. */
    public boolean tabsEnabled = true;

    //-- Mentions -----------------------------------------------------------

    public ChatFormatting mentionColour = ChatFormatting.YELLOW;

    /** Names that count as being mentioned, on top of the player's own. */
    public List<String> mentionAliases = new ArrayList<>();

    /** Words that should pull the player's attention. */
    public List<String> keywords = new ArrayList<>();

    //-- Sounds -------------------------------------------------------------

    public boolean soundOnMention = true;

    public boolean soundOnPrivateMessage = true;

    /**
     * NONE makes Notifications.soundFor return null, which silences alerts without touching the
     * two on/off flags.
     */
    public AlertSound alertSound = AlertSound.EXPERIENCE;

    /** 0-100. */
    public int alertVolume = 70;

    //-- Behaviour ----------------------------------------------------------

    /** Names whose messages are hidden outright. Case-insensitive. */
    public List<String> ignoredPlayers = new ArrayList<>();

    /**
     * ConfigManager.sanitise clamps this to 100 through 2000, so a stored 50 is raised to 100.
     */
    public int historyLimit = 500;

    /** Clicking a name fills the chat box with a private message to them. */
    public boolean clickNamesToWhisper = true;

    /** Template for the private-message command, where %s is the name. */
    public String whisperCommand = "/msg %s ";

    /** How large item renders are drawn. */
    public enum ItemEmojiSize {
        /**
         * Gson stores enum constants by name, so renaming a constant changes how existing files
         * are read back.
         */
        SMALL(8),
        MEDIUM(12),
        LARGE(16);

        public final int pixels;

        ItemEmojiSize(int pixels) {
            this.pixels = pixels;
        }

        /** Padding either side of the icon. */
        public int padding() {
            // Uses integer division: SMALL gives 0, MEDIUM gives (12-8)/4 = 1, LARGE gives
            // (16-8)/4 = 2.
            return (pixels - 8) / 4;
        }
    }

    /** How message times are written. */
    public enum TimestampStyle {
        HOUR_MINUTE("HH:mm"),
        HOUR_MINUTE_SECOND("HH:mm:ss"),
        TWELVE_HOUR("h:mm a");

        public final String pattern;

        TimestampStyle(String pattern) {
            this.pattern = pattern;
        }
    }

    /** Built-in sounds to choose from for alerts. */
    public enum AlertSound {
        EXPERIENCE,
        NOTE_BLOCK_BELL,
        NOTE_BLOCK_PLING,
        NOTE_BLOCK_CHIME,
        BELL,
        ARROW_HIT_PLAYER,
        NONE
    }
}
