package com.pritavel.mixin;

import com.pritavel.text.EmojiRegistry;

import net.minecraft.client.gui.font.PlainTextRenderable;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Gives emoji sprite glyphs their registered pixel size and keeps them vertically centered.
 *
 * <p>Width and height report the sprite's size. The ascent grows by half of the extra size:
 * <pre>
 *   ascent = BASE_ASCENT + (size - BASE) / 2
 * </pre>
 * so a larger emoji extends evenly above and below where a default-size one sits, instead of
 * growing only downward.
 */
@Mixin(targets = "net.minecraft.client.gui.font.AtlasGlyphProvider$Instance")
public abstract class SpriteGlyphMixin implements PlainTextRenderable {
    /** A default sprite glyph's size. */
    private static final float BASE = 8.0F;

    /** The ascent of a default-size sprite glyph. */
    private static final float BASE_ASCENT = 8.0F;

    @Shadow public abstract TextureAtlasSprite sprite();

    private float betterchat$size() {
        return EmojiRegistry.spriteSizeFor(sprite().contents().name());
    }

    @Override
    public float width() {
        return betterchat$size();
    }

    @Override
    public float height() {
        return betterchat$size();
    }

    @Override
    public float ascent() {
        // Grow the quad evenly about its vertical center instead of downward from the baseline.
        return BASE_ASCENT + (betterchat$size() - BASE) / 2.0F;
    }
}
