/* Stands in for the host (Minecraft): a glyph ready to lay out and draw. */
package net.minecraft.client.gui.font.glyphs;

import net.minecraft.client.gui.font.PlainTextRenderable;
import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.Nullable;

/** A glyph: how far the pen moves after it, and what it draws at a position. */
public interface BakedGlyph {
    float getAdvance();

    @Nullable PlainTextRenderable createGlyph(float x, float y, int colour, Style style);
}
