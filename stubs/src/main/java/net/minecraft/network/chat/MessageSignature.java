/* Stands in for the host (Minecraft): the signature of a signed chat message. */
package net.minecraft.network.chat;

/** Signature bytes. */
public record MessageSignature(byte[] bytes) {
}
