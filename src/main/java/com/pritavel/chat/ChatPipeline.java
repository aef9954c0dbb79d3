package com.pritavel.chat;

import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;
import com.pritavel.text.Highlighter;

import java.time.Instant;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;

/**
 * Classifies incoming messages, stores them, applies the ignore list and active tab, and
 * tracks what the HUD currently shows. Sender and timestamp are taken from the Fabric
 * receive events when they match the message being displayed.
 */
public final class ChatPipeline {

    private static final ChatStore STORE = new ChatStore();
    private static final ChatTabs TABS = new ChatTabs();
    /** What the HUD currently shows, newest first. */
    private static final ArrayDeque<ChatEntry> DISPLAYED = new ArrayDeque<>();

    private record Metadata(Component message, @Nullable String senderName, boolean fromSystem, Instant timestamp) {}

    private static @Nullable Metadata pending;
    /** Non-null while rebuildHud() re-feeds the HUD: accept() must pass it through. */
    private static @Nullable ChatEntry replaying;
    private static boolean rebuilding;

    private ChatPipeline() {
    }

    public static ChatStore store() {
        return STORE;
    }

    public static ChatTabs tabs() {
        return TABS;
    }

    public static void register() {
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, context, timestamp) ->
                pending = new Metadata(message, sender == null ? null : sender.name(), false, timestamp));

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay) {
                pending = new Metadata(message, null, true, Instant.now());
            }
        });
    }

    /** Reload highlight patterns and re-evaluate tabs after a config change or reconnect. */
    public static void onConfigChanged() {
        BetterChatConfig cfg = ConfigManager.get();
        Highlighter.rebuild(cfg, currentPlayerName());
        TABS.rebuild();
        STORE.trim();
    }

    /** Start a fresh session: no messages carry over. */
    public static void onDisconnect() {
        STORE.clear();
        DISPLAYED.clear();
        pending = null;
    }

    private static @Nullable String currentPlayerName() {
        Minecraft client = Minecraft.getInstance();
        return client.getGameProfile() == null ? null : client.getGameProfile().name();
    }

    /**
     * Handle a message just before it hits the HUD. Returns the entry when it should be
     * displayed, {@code null} to swallow it here.
     */
    public static @Nullable ChatEntry accept(Component message, @Nullable MessageSignature signature,
                                             @Nullable GuiMessageTag indicator, boolean fromSystem) {
        if (replaying != null) {
            // Re-feed from rebuildHud, already classified and stored once.
            noteDisplayed(replaying);
            return replaying;
        }

        Metadata meta = pending != null && pending.message() == message ? pending : null;
        pending = null;

        String text = message.getString();
        MessageCategory category = MessageClassifier.classify(message, text, fromSystem);
        String sender = meta != null && meta.senderName() != null
                ? meta.senderName()
                : MessageClassifier.extractSender(message, text);

        BetterChatConfig cfg = ConfigManager.get();

        if (sender != null && isIgnored(sender, cfg)) {
            return null;
        }

        int bodyStart = MessageClassifier.bodyStart(text);
        boolean mentions = MessageClassifier.isConversational(message, category)
                && Highlighter.mentionsSelf(text.substring(bodyStart));

        ChatEntry entry = new ChatEntry(
                STORE.nextId(), message, category, sender, signature, indicator,
                meta != null ? meta.timestamp() : Instant.now(), mentions, bodyStart);

        STORE.add(entry);
        TABS.noteCategory(category);
        Notifications.alertFor(entry);

        if (cfg.tabsEnabled && !TABS.active().accepts(entry)) {
            return null;
        }

        noteDisplayed(entry);
        return entry;
    }

    private static void noteDisplayed(ChatEntry entry) {
        DISPLAYED.addFirst(entry);
        int limit = Math.max(100, ConfigManager.get().historyLimit);
        while (DISPLAYED.size() > limit) {
            DISPLAYED.removeLast();
        }
    }

    public static List<ChatEntry> displayedNewestFirst() {
        return List.copyOf(DISPLAYED);
    }

    public static boolean isIgnored(String senderName, BetterChatConfig cfg) {
        if (cfg.ignoredPlayers.isEmpty()) {
            return false;
        }
        return cfg.ignoredPlayers.contains(senderName.toLowerCase(Locale.ROOT));
    }

    public static void ignore(String playerName) {
        BetterChatConfig cfg = ConfigManager.get();
        String key = playerName.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty() || cfg.ignoredPlayers.contains(key)) {
            return;
        }
        cfg.ignoredPlayers.add(key);
        ConfigManager.save();
        rebuildHud();
    }

    public static void unignore(String playerName) {
        BetterChatConfig cfg = ConfigManager.get();
        if (cfg.ignoredPlayers.remove(playerName.trim().toLowerCase(Locale.ROOT))) {
            ConfigManager.save();
            rebuildHud();
        }
    }

    /**
     * Re-render the HUD from the store, honouring the active tab and ignore list.
     * Must be called whenever either changes mid-session.
     */
    public static void rebuildHud() {
        Minecraft client = Minecraft.getInstance();
        if (client.gui.hud == null || rebuilding) {
            return;
        }
        ChatComponent hud = client.gui.hud.getChat();
        BetterChatConfig cfg = ConfigManager.get();
        ChatTab tab = cfg.tabsEnabled ? TABS.active() : null;
        List<ChatEntry> entries = STORE.query("", tab);
        rebuilding = true;
        try {
            hud.clearMessages(false);
            DISPLAYED.clear();
            for (ChatEntry entry : entries) {
                if (entry.senderName() != null && isIgnored(entry.senderName(), cfg)) {
                    continue; // skip senders ignored since the message was stored
                }
                replaying = entry;
                hud.addPlayerMessage(entry.raw(), entry.signature(), entry.indicator());
            }
        } finally {
            replaying = null;
            rebuilding = false;
        }
    }

    public static boolean isRebuilding() {
        return rebuilding;
    }
}
