/* Stands in for the host (Minecraft): a mouse click at a GUI-scaled position. */
package net.minecraft.client.input;

/** A mouse click: position, GLFW button and modifier bits. */
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}
