/*
 * A settings list in which every widget's callback assigns straight into ConfigManager.get() at
 * the moment of change, looking the config up again each time rather than holding it. The
 * constructor snapshots the tabs flag and the ignored-player list. onClose saves, tells
 * ChatPipeline the config changed, and asks for a HUD rebuild only when one of those two differs
 * from the snapshot. List options are shown as text joined by ", " and parsed back by splitList on
 * each keystroke.
 */
package com.pritavel.screen.config;

import com.pritavel.chat.ChatPipeline;
import com.pritavel.chat.Notifications;
import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;
import com.pritavel.text.ChatColours;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * BetterChat's settings, grouped under the same headings as the config file.
 *
 * <p>Every widget writes straight into the live config; closing the screen saves it and applies the change.
 */
public class BetterChatOptionsScreen extends OptionsSubScreen {
    /**
     * Prefix of all translation keys: an option's key is KEY + field, its tooltip adds ".tooltip",
     * and enum values add "." + lower-case name.
     */
    private static final String KEY = "betterchat.option.";
    private static final int WIDGET_WIDTH = 150;
    private static final int WIDGET_HEIGHT = 20;
    private static final int MAX_TEXT_LENGTH = 256;
    /**
     * Used only for display; splitList splits on the comma alone and trims, so "a, b" and "a,b"
     * read back the same.
     */
    private static final String LIST_SEPARATOR = ", ";

    /** What the HUD was built from when the screen opened; a change means rebuilding it on close. */
    private final boolean tabsEnabledOnOpen;
    /**
     * An unmodifiable copy, so edits made while the screen is open cannot change the snapshot
     * compared in onClose.
     */
    private final List<String> ignoredPlayersOnOpen;

    public BetterChatOptionsScreen(Screen parent) {
        super(parent, Minecraft.getInstance().options, Component.translatable("betterchat.options.title"));
        this.tabsEnabledOnOpen = ConfigManager.get().tabsEnabled;
        this.ignoredPlayersOnOpen = List.copyOf(ConfigManager.get().ignoredPlayers);
    }

    @Override
    protected void addOptions() {
        // Read only for initial values; the callbacks fetch ConfigManager.get() again so they
        // write into whichever object is live after a reset.
        BetterChatConfig config = ConfigManager.get();

        this.list.addHeader(Component.translatable(KEY + "group.emoji"));
        this.list.addSmall(
                Options.toggle(KEY + "emojiEnabled", config.emojiEnabled,
                        value -> ConfigManager.get().emojiEnabled = value),
                Options.toggle(KEY + "minecraftEmojiEnabled", config.minecraftEmojiEnabled,
                        value -> ConfigManager.get().minecraftEmojiEnabled = value));
        // Each addSmall call fills one row with two widgets; here the second option is built into
        // a button at WIDGET_WIDTH before it is added.
        this.list.addSmall(
                Options.cycle(KEY + "itemEmojiSize", List.of(BetterChatConfig.ItemEmojiSize.values()),
                        config.itemEmojiSize, value -> valueLabel("itemEmojiSize", value),
                        value -> ConfigManager.get().itemEmojiSize = value),
                Options.toggle(KEY + "emojiAutocomplete", config.emojiAutocomplete,
                        value -> ConfigManager.get().emojiAutocomplete = value)
                        .createButton(this.options, 0, 0, WIDGET_WIDTH));

        this.list.addHeader(Component.translatable(KEY + "group.formatting"));
        this.list.addSmall(
                Options.toggle(KEY + "formattingEnabled", config.formattingEnabled,
                        value -> ConfigManager.get().formattingEnabled = value),
                Options.toggle(KEY + "showTimestamps", config.showTimestamps,
                        value -> ConfigManager.get().showTimestamps = value));
        this.list.addSmall(
                Options.cycle(KEY + "timestampStyle", List.of(BetterChatConfig.TimestampStyle.values()),
                        config.timestampStyle, value -> valueLabel("timestampStyle", value),
                        value -> ConfigManager.get().timestampStyle = value),
                Options.toggle(KEY + "markPrivateMessages", config.markPrivateMessages,
                        value -> ConfigManager.get().markPrivateMessages = value)
                        .createButton(this.options, 0, 0, WIDGET_WIDTH));

        this.list.addHeader(Component.translatable(KEY + "group.tabs"));
        this.list.addSmall(Options.toggle(KEY + "tabsEnabled", config.tabsEnabled,
                value -> ConfigManager.get().tabsEnabled = value));

        this.list.addHeader(Component.translatable(KEY + "group.mentions"));
        // The label takes the colour's own style, so each value is shown in the colour it picks;
        // the null second slot leaves half the row empty.
        this.list.addSmall(
                Options.cycle(KEY + "mentionColour", ChatColours.COLOURS, config.mentionColour,
                        value -> valueLabel("mentionColour", value).withStyle(value),
                        value -> ConfigManager.get().mentionColour = value),
                null);
        // Each keystroke replaces the whole list with the freshly split text.
        addTextBox("mentionAliases", String.join(LIST_SEPARATOR, config.mentionAliases),
                text -> ConfigManager.get().mentionAliases = splitList(text));
        addTextBox("keywords", String.join(LIST_SEPARATOR, config.keywords),
                text -> ConfigManager.get().keywords = splitList(text));

        this.list.addHeader(Component.translatable(KEY + "group.sounds"));
        this.list.addSmall(
                Options.toggle(KEY + "soundOnMention", config.soundOnMention,
                        value -> ConfigManager.get().soundOnMention = value),
                Options.toggle(KEY + "soundOnPrivateMessage", config.soundOnPrivateMessage,
                        value -> ConfigManager.get().soundOnPrivateMessage = value));
        this.list.addSmall(
                Options.cycle(KEY + "alertSound", List.of(BetterChatConfig.AlertSound.values()),
                        config.alertSound, value -> valueLabel("alertSound", value),
                        value -> ConfigManager.get().alertSound = value),
                Options.slider(KEY + "alertVolume", 0, 100, config.alertVolume,
                        value -> ConfigManager.get().alertVolume = value)
                        .createButton(this.options, 0, 0, WIDGET_WIDTH));
        this.list.addSmall(
                Options.link(KEY + "playAlert", () -> Component.translatable(KEY + "playAlert.action"),
                        () -> Notifications.play(ConfigManager.get())),
                null);

        this.list.addHeader(Component.translatable(KEY + "group.behaviour"));
        this.list.addSmall(
                Options.toggle(KEY + "clickNamesToWhisper", config.clickNamesToWhisper,
                        value -> ConfigManager.get().clickNamesToWhisper = value),
                Options.slider(KEY + "historyLimit", 100, 2000, config.historyLimit,
                        value -> ConfigManager.get().historyLimit = value));
        addTextBox("whisperCommand", config.whisperCommand, text -> ConfigManager.get().whisperCommand = text);
        addTextBox("ignoredPlayers", String.join(LIST_SEPARATOR, config.ignoredPlayers),
                text -> ConfigManager.get().ignoredPlayers = splitList(text));

        // Resetting swaps in a fresh config object, so the widgets are rebuilt to show it.
        this.list.addSmall(
                Options.link(KEY + "reset", () -> Component.translatable(KEY + "reset.action"), () -> {
                    // Resetting replaces the config object that the next lines and every callback
                    // read.
                    ConfigManager.resetToDefaults();
                    // Re-running init rebuilds the list, so every widget shows the defaults.
                    this.init(this.minecraft, this.width, this.height);
                }),
                null);
    }

    /** A labelled text box in a row of its own; the label sits on the left, the box on the right. */
    private void addTextBox(String field, String value, Consumer<String> onChange) {
        Component name = Component.translatable(KEY + field);
        EditBox box = new EditBox(this.font, 0, 0, WIDGET_WIDTH, WIDGET_HEIGHT, name);
        // Never shorter than the stored value, so a long hand-edited list is not cut when the box is typed in.
        box.setMaxLength(Math.max(MAX_TEXT_LENGTH, value.length()));
        box.setValue(value);
        box.setTooltip(Tooltip.create(Component.translatable(KEY + field + ".tooltip")));
        // The responder is set after setValue, so filling the box with the stored value does not
        // fire onChange.
        box.setResponder(onChange);
        this.list.addSmall(new StringWidget(WIDGET_WIDTH, WIDGET_HEIGHT, name, this.font), box);
    }

    /** The label of an enum value, keyed by the option and the value's lower-case name. */
    private static MutableComponent valueLabel(String field, Enum<?> value) {
        // Example: field "alertSound" and value BELL give "betterchat.option.alertSound.bell".
        return Component.translatable(KEY + field + "." + value.name().toLowerCase(Locale.ROOT));
    }

    /** Comma-separated text as a list of trimmed pieces; blank pieces are left to ConfigManager to drop. */
    private static List<String> splitList(String text) {
        // Example: " a, ,b" becomes ["a", "", "b"], and empty text becomes [""]; the result is
        // collected into an ArrayList, which can be changed in place.
        return Arrays.stream(text.split(",")).map(String::trim).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Saves, applies the change, and goes back to the screen underneath. Both Done and Escape come here. */
    @Override
    public void onClose() {
        // The config is written to disk before the pipeline is told of the change.
        ConfigManager.save();
        ChatPipeline.onConfigChanged();
        BetterChatConfig config = ConfigManager.get();
        // List.equals is order-sensitive, so merely reordering the ignored players also triggers a
        // rebuild.
        if (config.tabsEnabled != this.tabsEnabledOnOpen || !config.ignoredPlayers.equals(this.ignoredPlayersOnOpen)) {
            ChatPipeline.rebuildHud();
        }
        // Returns to the parent screen given to the constructor.
        super.onClose();
    }
}
