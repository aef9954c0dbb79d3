package com.pritavel.screen;

import com.pritavel.text.Emoji;
import com.pritavel.text.EmojiRegistry;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The one place that knows how to draw an {@link Emoji} as an icon instead of as text.
 *
 * <p>A glyph emoji is a character, so it renders without asking anything. An item or an icon
 * texture is looked up when drawn, and falls back to the glyph when it cannot be used.
 */
public final class EmojiIcons {

    /** Size of an item icon. */
    public static final int ITEM_SIZE = 16;
    public static final int GLYPH_SIZE = 9;

    private EmojiIcons() {}

    /** Square pixels this emoji fills, for callers that centre it inside something else. */
    public static int size(Emoji emoji) {
        return emoji.isSprite() ? ITEM_SIZE : GLYPH_SIZE;
    }

    /**
     * Draws the emoji at the given top left corner. Never draws nothing: when the icon cannot be
     * resolved it falls back to its own glyph, so a cell always means the same emoji as the text
     * box next to it.
     */
    public static void draw(GuiGraphicsExtractor context, Font textRenderer, Emoji emoji, int x, int y) {
        String itemId = emoji.itemId();
        if (itemId != null) {
            ItemStack stack = stackFor(itemId);
            if (stack != null && !stack.isEmpty()) {
                context.item(stack, x, y);
                return;
            }
        }

        String guiSprite = emoji.guiSprite();
        if (guiSprite != null) {
            context.blitSprite(RenderPipelines.GUI_TEXTURED,
                Identifier.withDefaultNamespace(guiSprite), x, y, GLYPH_SIZE, GLYPH_SIZE);
            return;
        }

        context.text(textRenderer, EmojiRegistry.glyphText(emoji), x, y, 0xFFFFFFFF);
    }

    /** Null when the stack cannot be built yet, for example before its components are bound. */
    @Nullable
    private static ItemStack stackFor(String itemId) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(itemId));
        try {
            return new ItemStack(item);
        } catch (RuntimeException componentsNotBoundYet) {
            return null;
        }
    }

    /** Draws the emoji centred within a square whose top left corner is the given point. */
    public static void drawCentred(GuiGraphicsExtractor context, Font textRenderer, Emoji emoji, int boxX, int boxY, int box) {
        int size = size(emoji);
        draw(context, textRenderer, emoji, boxX + (box - size) / 2, boxY + (box - size) / 2);
    }
}
