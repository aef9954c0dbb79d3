package com.pritavel.mixin;

import com.pritavel.text.EmojiRegistry;
import com.pritavel.text.ScaledSpriteGlyph;

import net.minecraft.client.gui.GlyphSource;
import net.minecraft.client.gui.font.AtlasGlyphProvider;
import net.minecraft.client.gui.font.SingleSpriteSource;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Widens an emoji sprite's advance width so text after the image flows with real spacing.
 *
 * <p>Font glyphs each carry a {@code width} (the distance the cursor advances) separate from
 * their image size. We inject into {@code AtlasGlyphProvider.createSprite} and, for sprites
 * whose registered size differs from the default, swap the returned source for one whose
 * single glyph is scaled to that size.
 */
@Mixin(AtlasGlyphProvider.class)
public abstract class SpriteAdvanceMixin {
    /** A default sprite glyph's size; we only respond when something differs. */
    private static final float BASE = 8.0F;

    @Inject(method = "createSprite", at = @At("RETURN"), cancellable = true)
    private void betterchat$advance(TextureAtlasSprite sprite, CallbackInfoReturnable<GlyphSource> cir) {
        float size = EmojiRegistry.spriteSizeFor(sprite.contents().name());
        if (size == BASE) {
            return;
        }

        GlyphSource vanilla = cir.getReturnValue();
        if (vanilla == null) {
            return;
        }

        // A sprite source renders exactly one glyph; index 0 is it.
        BakedGlyph glyph = vanilla.getGlyph(0);
        cir.setReturnValue(new SingleSpriteSource(new ScaledSpriteGlyph(glyph, size)));
    }
}
