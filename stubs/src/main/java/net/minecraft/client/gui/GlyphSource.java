/* Stands in for the host (Minecraft): where a font finds the glyph of a codepoint. */
package net.minecraft.client.gui;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

/** Glyphs by codepoint. */
public interface GlyphSource {
    BakedGlyph getGlyph(int codepoint);
}
