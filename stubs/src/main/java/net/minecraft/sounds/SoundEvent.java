/* Stands in for the host (Minecraft): a sound by id. */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound. */
public record SoundEvent(Identifier location) {
}
