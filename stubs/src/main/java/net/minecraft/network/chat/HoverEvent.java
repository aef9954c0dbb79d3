/* Stands in for the host (Minecraft): what hovering a piece of text shows. */
package net.minecraft.network.chat;

/** A hover action. */
public interface HoverEvent {

    /** Shows a text as a tooltip. */
    record ShowText(Component value) implements HoverEvent {
    }
}
