/* Stands in for the host (Minecraft): a sprite placed in a texture atlas. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A sprite of an atlas. */
public final class TextureAtlasSprite {

    private final Identifier atlasLocation;
    private final SpriteContents contents;

    public TextureAtlasSprite(Identifier atlasLocation, SpriteContents contents) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
    }

    public Identifier atlasLocation() {
        return atlasLocation;
    }

    public SpriteContents contents() {
        return contents;
    }
}
