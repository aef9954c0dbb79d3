/* Stands in for the host (Minecraft): a key press with its GLFW key code and modifier bits. */
package net.minecraft.client.input;

/** A key press. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
