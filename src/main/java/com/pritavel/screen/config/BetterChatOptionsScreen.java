package com.pritavel.screen.config;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Placeholder while the settings screen is written. */
public class BetterChatOptionsScreen extends Screen {
    public BetterChatOptionsScreen(Screen parent) {
        super(Component.translatable("betterchat.options.title"));
    }
}
