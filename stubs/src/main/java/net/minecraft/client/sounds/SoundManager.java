/* Stands in for the host (Minecraft): the sound engine; with no audio device it records what plays. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Plays sounds. */
public final class SoundManager {

    private final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound);
    }

    /** The sounds played since the last call. */
    public List<SimpleSoundInstance> takePlayed() {
        List<SimpleSoundInstance> out = List.copyOf(played);
        played.clear();
        return out;
    }
}
