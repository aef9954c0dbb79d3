/* Stands in for the host (Minecraft): the game's clock. */
package net.minecraft.util;

/** Milliseconds from a monotonic clock. */
public final class Util {
    private Util() {
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
