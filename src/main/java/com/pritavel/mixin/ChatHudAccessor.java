package com.pritavel.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Read-only access to the chat HUD internals needed to hit-test which chat message the cursor is
 * over.
 */
@Mixin(ChatComponent.class)
public interface ChatHudAccessor {
    @Accessor("allMessages")
    List<GuiMessage> betterchat$messages();

    @Accessor("trimmedMessages")
    List<GuiMessage.Line> betterchat$visibleMessages();

    @Accessor("chatScrollbarPos")
    int betterchat$scrolledLines();

    @Invoker("getWidth")
    int betterchat$chatWidth();

    @Invoker("getScale")
    double betterchat$chatScale();

    @Invoker("getLineHeight")
    int betterchat$lineHeight();
}
