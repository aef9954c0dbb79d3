/* Stands in for the host (Minecraft): a glyph source that answers one glyph for every codepoint. */
package net.minecraft.client.gui.font;

import net.minecraft.client.gui.GlyphSource;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;

/** One glyph for all codepoints. */
public record SingleSpriteSource(BakedGlyph glyph) implements GlyphSource {
    @Override
    public BakedGlyph getGlyph(int codepoint) {
        return glyph;
    }
}
