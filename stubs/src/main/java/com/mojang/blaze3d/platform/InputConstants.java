/* Stands in for the host (Minecraft): key types and the held-key check. */
package com.mojang.blaze3d.platform;

/** Input key constants. */
public final class InputConstants {

    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }

    /** A key of a type. */
    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }

    public static boolean isKeyDown(Window window, int key) {
        return window.isKeyDown(key);
    }
}
