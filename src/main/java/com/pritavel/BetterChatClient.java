package com.pritavel;

import com.pritavel.chat.ChatPipeline;
import com.pritavel.config.ConfigManager;
import com.pritavel.screen.ChatHistoryScreen;
import com.pritavel.screen.ChatScreenExtras;
import com.pritavel.text.EmojiRegistry;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class BetterChatClient implements ClientModInitializer {

    /** One shared keybinding category so the keys group together in controls. */
    public static final KeyMapping.Category KEY_CATEGORY =
            KeyMapping.Category.register(BetterChat.id("chat"));

    private static KeyMapping historyKey;

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        EmojiRegistry.load();
        ChatPipeline.register();
        ChatPipeline.onConfigChanged();
        ChatScreenExtras.register();

        // Unbound by default.
        historyKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.betterchat.history", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), KEY_CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (historyKey.consumeClick()) {
                openHistory(client);
            }
        });

        // Rebuild highlights and tabs on join; drop the session's messages on disconnect.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ChatPipeline.onConfigChanged());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ChatPipeline.onDisconnect());

        registerSelfTest();
        BetterChat.LOGGER.info("BetterChat ready");
    }

    /**
     * Starts the dev self test when {@code com.pritavel.dev.SelfTest} is on the classpath.
     * Looked up reflectively so the class is not required at runtime.
     */
    private static void registerSelfTest() {
        try {
            Class.forName("com.pritavel.dev.SelfTest")
                    .getMethod("registerIfEnabled").invoke(null);
        } catch (ClassNotFoundException expected) {
            // No self test on the classpath; nothing to start.
        } catch (ReflectiveOperationException e) {
            BetterChat.LOGGER.warn("Self test present but could not be started", e);
        }
    }

    private static void openHistory(Minecraft client) {
        if (client.gui.screen() != null || client.player == null) {
            return;
        }
        client.gui.setScreen(new ChatHistoryScreen(null));
    }

    public static KeyMapping historyKey() {
        return historyKey;
    }
}
