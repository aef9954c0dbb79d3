/* Stands in for the host (Minecraft): where messages from the server arrive: Fabric's receive events
 * fire, then the chat HUD shows the message. */
package net.minecraft.client.multiplayer.chat;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Incoming messages. */
public final class ChatListener {

    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A player message as a server formats it: the name part carries the name as its insertion. */
    public Component chatMessage(String key, String name, String text) {
        MutableComponent message = Component.translatable(key,
                Component.literal(name).setStyle(Style.EMPTY.withInsertion(name)), Component.literal(text));
        return key.startsWith("commands.message.display.") ? message.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC) : message;
    }

    public void handlePlayerChat(GameProfile sender, Component message) {
        for (ClientReceiveMessageEvents.Chat listener : ClientReceiveMessageEvents.CHAT.listeners()) {
            listener.onReceiveChatMessage(message, null, sender, null, Instant.now());
        }
        minecraft.gui.hud.getChat().addPlayerMessage(message, null, null);
    }

    public void handleSystemMessage(Component message, boolean overlay) {
        for (ClientReceiveMessageEvents.Game listener : ClientReceiveMessageEvents.GAME.listeners()) {
            listener.onReceiveGameMessage(message, overlay);
        }
        if (!overlay) {
            minecraft.gui.hud.getChat().addServerSystemMessage(message);
        }
    }
}
