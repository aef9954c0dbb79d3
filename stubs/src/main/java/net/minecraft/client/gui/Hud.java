/* Stands in for the host (Minecraft): the in-game overlay, of which the chat is the part the mod uses. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

/** The HUD. */
public final class Hud {

    private final ChatComponent chat;

    public Hud(Minecraft minecraft) {
        this.chat = new ChatComponent(minecraft);
    }

    public ChatComponent getChat() {
        return chat;
    }
}
