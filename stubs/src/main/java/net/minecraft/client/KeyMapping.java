/* Stands in for the host (Minecraft): a named key binding that counts its clicks until they are consumed. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A key binding. */
public class KeyMapping {

    private final String name;
    private int clickCount;

    /** A binding to a key in a category; the stand-in has no controls screen, so only the name is kept. */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Registers a press, as the game does when its key goes down. */
    public void click() {
        clickCount++;
    }

    /** Takes one press, if there is one. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A group of key bindings in the controls screen. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }

        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}
