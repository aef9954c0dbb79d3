/* Stands in for the host (Minecraft): the game's own options, which the stand-in does not keep. */
package net.minecraft.client;

/** The game options that option widgets are built against. */
public final class Options {
}
