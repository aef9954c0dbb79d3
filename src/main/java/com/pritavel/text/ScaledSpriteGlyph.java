package com.pritavel.text;

import net.minecraft.client.gui.font.PlainTextRenderable;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.network.chat.Style;

/**
 * A sprite emoji's glyph with its registered size as its advance, so text after the image flows past
 * it. Drawing is left to the wrapped glyph, whose drawn size {@code SpriteGlyphMixin} sets.
 */
public record ScaledSpriteGlyph(BakedGlyph glyph, float size) implements BakedGlyph {
    @Override
    public float getAdvance() {
        return size;
    }

    @Override
    public PlainTextRenderable createGlyph(float x, float y, int colour, Style style) {
        return glyph.createGlyph(x, y, colour, style);
    }
}
