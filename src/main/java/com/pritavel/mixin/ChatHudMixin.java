/*
 * Every message the chat HUD would add through its player-message path or either system-message
 * path is redirected through one helper, which marks whether it came from a system path. The
 * helper asks ChatPipeline.accept for an entry: null means the message is dropped, and anything
 * else is decorated and passed to the real addMessage. The original signature and tag go along
 * unchanged. Nothing else in the class keeps state.
 */
package com.pritavel.mixin;

import com.pritavel.chat.ChatDecorator;
import com.pritavel.chat.ChatEntry;
import com.pritavel.chat.ChatPipeline;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hands every message that reaches the chat HUD to {@link ChatPipeline#accept}: player chat from
 * {@code addPlayerMessage}, system messages from the client's and the server's paths. A message the
 * pipeline swallows is not shown; any other is shown as {@link ChatDecorator#decorate} makes it.
 */
@Mixin(ChatComponent.class)
public abstract class ChatHudMixin {
    /**
     * JVM descriptor of the three-argument addMessage(Component, MessageSignature, GuiMessageTag)
     * that returns void; both redirects match only calls to exactly this overload.
     */
    private static final String ADD_MESSAGE = "Lnet/minecraft/client/gui/components/ChatComponent;addMessage("
            + "Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;"
            + "Lnet/minecraft/client/multiplayer/chat/GuiMessageTag;)V";

    /**
     * Mixin links this to ChatComponent's private addMessage, so the body never runs once the
     * mixin is applied.
     */
    @Shadow
    private void addMessage(Component message, @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
        throw new AssertionError();
    }

    /**
     * The hud argument is the receiver of the replaced call; the helper calls the shadowed method
     * on this, which is the same HUD.
     */
    @Redirect(method = "addPlayerMessage", at = @At(value = "INVOKE", target = ADD_MESSAGE))
    private void betterchat$addPlayerMessage(ChatComponent hud, Component message,
                                             @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
        betterchat$show(message, signature, tag, false);
    }

    /**
     * One redirect serves both system-message methods, since both call the same addMessage
     * overload.
     */
    @Redirect(method = {"addClientSystemMessage", "addServerSystemMessage"}, at = @At(value = "INVOKE", target = ADD_MESSAGE))
    private void betterchat$addSystemMessage(ChatComponent hud, Component message,
                                             @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
        betterchat$show(message, signature, tag, true);
    }

    private void betterchat$show(Component message, @Nullable MessageSignature signature,
                                 @Nullable GuiMessageTag tag, boolean fromSystem) {
        // The pipeline may change the message, record it or return null; the fromSystem flag is
        // its only clue to which path the message took.
        ChatEntry entry = ChatPipeline.accept(message, signature, tag, fromSystem);
        if (entry != null) {
            // Passing the original signature and tag keeps message deletion and tag indicators
            // tied to the decorated line.
            addMessage(ChatDecorator.decorate(entry), signature, tag);
        }
    }
}
