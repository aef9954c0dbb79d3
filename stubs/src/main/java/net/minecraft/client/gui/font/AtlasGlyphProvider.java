/* Stands in for the host (Minecraft): draws single atlas sprites as glyphs, for atlas-sprite fonts. */
package net.minecraft.client.gui.font;

import net.minecraft.client.gui.GlyphSource;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

/** Sprite glyphs of one atlas. A sprite glyph advances 8 pixels. */
public class AtlasGlyphProvider {

    private final Identifier atlas;

    public AtlasGlyphProvider(Identifier atlas) {
        this.atlas = atlas;
    }

    /** The glyph source drawing the sprite {@code spriteId} of this atlas. */
    public GlyphSource sourceFor(Identifier spriteId) {
        return createSprite(new TextureAtlasSprite(atlas, new SpriteContents(spriteId)));
    }

    private GlyphSource createSprite(TextureAtlasSprite sprite) {
        return new SingleSpriteSource(new BakedGlyph() {
            @Override
            public float getAdvance() {
                return 8.0F;
            }

            @Override
            public PlainTextRenderable createGlyph(float x, float y, int colour, Style style) {
                return new Instance(sprite, x, y);
            }
        });
    }

    /** A sprite glyph placed at a position. */
    public static final class Instance implements PlainTextRenderable {
        private final TextureAtlasSprite sprite;
        private final float x;
        private final float y;

        public Instance(TextureAtlasSprite sprite, float x, float y) {
            this.sprite = sprite;
            this.x = x;
            this.y = y;
        }

        public TextureAtlasSprite sprite() {
            return sprite;
        }

        @Override
        public float x() {
            return x;
        }

        @Override
        public float y() {
            return y;
        }
    }
}
