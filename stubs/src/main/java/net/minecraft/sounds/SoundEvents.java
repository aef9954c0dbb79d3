/* Stands in for the host (Minecraft): the vanilla sounds the mod offers as alerts. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** Vanilla sounds; some are held, as in the game's registry. */
public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(sound("block.note_block.bell"));
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(sound("block.note_block.pling"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(sound("block.note_block.chime"));
    public static final SoundEvent BELL_BLOCK = sound("block.bell.use");
    public static final SoundEvent ARROW_HIT_PLAYER = sound("entity.arrow.hit_player");

    private SoundEvents() {
    }

    private static SoundEvent sound(String id) {
        return new SoundEvent(Identifier.withDefaultNamespace(id));
    }
}
