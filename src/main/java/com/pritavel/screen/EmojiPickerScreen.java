package com.pritavel.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Placeholder while the picker is written. */
public class EmojiPickerScreen extends Screen {
    public EmojiPickerScreen(String draft, int cursor) {
        super(Component.translatable("betterchat.picker.title"));
    }
}
