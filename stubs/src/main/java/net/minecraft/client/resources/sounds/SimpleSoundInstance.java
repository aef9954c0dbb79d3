/* Stands in for the host (Minecraft): one playing of a sound, with its pitch and volume. */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound to play. */
public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) {

    /** A user-interface sound, not placed in the world. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, pitch, volume);
    }
}
