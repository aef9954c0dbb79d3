package com.pritavel.text;

import java.util.List;

import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * One emoji from {@code emoji.json}: a name, a codepoint, a category, its aliases and keywords, the pack it
 * belongs to and an optional sprite.
 *
 * <p>An emoji with a {@link #sprite} has no character of its own: it draws an item or GUI sprite through an
 * atlas sprite font. {@link #glyph} is then the object replacement character rather than a codepoint, and
 * the emoji is still found by name and aliases like every other one.
 */
public record Emoji(String name, int codepoint, String category, List<String> aliases, List<String> keywords,
                    String pack, @Nullable String sprite) {
    /** The {@code pack} value of the Minecraft icons. */
    public static final String MINECRAFT_PACK = "minecraft";

    /** The character stored in text for a sprite emoji. */
    private static final String OBJECT_REPLACEMENT = "\uFFFC";
    /** The {@code sprite} prefix for an emoji whose image comes from the GUI sprite atlas. Any other sprite
     *  is looked up in the item atlas. */
    private static final String GUI_PREFIX = "gui:";
    /** The {@code sprite} prefix for an emoji whose image is an item. */
    private static final String ITEM_PREFIX = "item/";

    /** Whether this emoji ships in the Minecraft pack and so follows the setting for that pack. */
    public boolean isMinecraftPack() {
        return MINECRAFT_PACK.equals(pack);
    }

    /** Whether this emoji draws a sprite rather than a font character. */
    public boolean isSprite() {
        return sprite != null;
    }

    /** The character to store in text: the emoji itself, or the object replacement character for a sprite. */
    public String glyph() {
        return isSprite() ? OBJECT_REPLACEMENT : new String(Character.toChars(codepoint));
    }

    /** How this emoji renders: its sprite when it has one, or the emoji font otherwise. */
    public Style style() {
        if (!isSprite()) {
            return EmojiRegistry.style();
        }
        boolean gui = sprite.startsWith(GUI_PREFIX);
        Identifier atlas = gui ? AtlasIds.GUI : AtlasIds.ITEMS;
        String path = gui ? sprite.substring(GUI_PREFIX.length()) : sprite;
        return Style.EMPTY
                .withFont(new FontDescription.AtlasSprite(atlas, Identifier.withDefaultNamespace(path)))
                .withShadowColor(0);
    }

    /** The item this emoji draws, or {@code null} when its sprite is not an item. */
    public @Nullable String itemId() {
        return sprite != null && sprite.startsWith(ITEM_PREFIX)
                ? sprite.substring(ITEM_PREFIX.length())
                : null;
    }

    /** The GUI sprite this emoji draws, or {@code null} when its sprite is not a GUI sprite. */
    public @Nullable String guiSprite() {
        return sprite != null && sprite.startsWith(GUI_PREFIX) ? sprite.substring(GUI_PREFIX.length()) : null;
    }

    /** The {@code :name:} form of this emoji. */
    public String shortcode() {
        return ':' + name + ':';
    }
}
