/* Stands in for the host (Minecraft): a reference to a registered value. */
package net.minecraft.core;

/** Holds a value. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
