/* Stands in for the host (Minecraft): a typed character. */
package net.minecraft.client.input;

/** A typed character. */
public record CharacterEvent(int codepoint, int modifiers) {
}
