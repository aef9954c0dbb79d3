/* Stands in for the host (Minecraft): which font a piece of text is drawn with. */
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** A font: a font resource, or one sprite of an atlas drawn as a glyph. */
public interface FontDescription {

    FontDescription DEFAULT = new Resource(Identifier.withDefaultNamespace("default"));

    /** A font defined under assets/&lt;namespace&gt;/font. */
    record Resource(Identifier id) implements FontDescription {
    }

    /** A single atlas sprite used as a glyph. */
    record AtlasSprite(Identifier atlasId, Identifier spriteId) implements FontDescription {
    }
}
