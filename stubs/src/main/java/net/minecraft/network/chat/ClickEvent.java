/* Stands in for the host (Minecraft): what clicking a piece of text does. */
package net.minecraft.network.chat;

/** A click action. */
public interface ClickEvent {

    /** Fills the chat box with a command. */
    record SuggestCommand(String command) implements ClickEvent {
    }
}
