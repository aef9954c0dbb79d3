/*
 * Exposes the chat screen's private input field by generating an accessor into ChatScreen, so
 * other code can read the typed draft.
 */
package com.pritavel.mixin;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the chat screen's input field. */
@Mixin(ChatScreen.class)
public interface ChatScreenAccessor {
    @Accessor("input")
    EditBox betterchat$chatField();
}
