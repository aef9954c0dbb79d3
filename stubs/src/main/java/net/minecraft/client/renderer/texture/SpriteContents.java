/* Stands in for the host (Minecraft): the image of one sprite, known here by its name. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A sprite's contents. */
public record SpriteContents(Identifier name) {
}
