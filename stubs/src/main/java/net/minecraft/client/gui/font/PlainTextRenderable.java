/* Stands in for the host (Minecraft): a glyph's image placed on screen. */
package net.minecraft.client.gui.font;

/** A placed glyph image; by default a sprite glyph is 8 by 8 with an ascent of 8. */
public interface PlainTextRenderable {
    float x();

    float y();

    default float width() {
        return 8.0F;
    }

    default float height() {
        return 8.0F;
    }

    default float ascent() {
        return 8.0F;
    }
}
