/*
 * Turns chat entries into sound alerts. alertFor checks the mention and private-message settings,
 * play applies the configured sound, volume and a rate limit, and soundFor maps the config choice
 * to a vanilla sound. The static lastPlayed is shared, so all alerts are throttled together
 * whichever path triggered them.
 */
package com.pritavel.chat;

import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;

import org.jetbrains.annotations.Nullable;

/** Plays Minecraft's own sounds as chat alerts. */
public final class Notifications {

    /** Stops a burst of messages turning the alert into static. */
    private static final long MINIMUM_GAP_MILLIS = 400L;

    /**
     * Time of the last sound actually played, from Util.getMillis; it is only updated when a sound
     * goes ahead.
     */
    private static long lastPlayed;

    private Notifications() {
    }

    /**
     * Decides whether a message is worth a sound at all, which is separate from
     * which sound to play.
     */
    public static void alertFor(ChatEntry entry) {
        BetterChatConfig config = ConfigManager.get();

        // && binds tighter than ||, so each setting gates only its own trigger.
        boolean wanted = config.soundOnMention && entry.mentionsSelf()
                || config.soundOnPrivateMessage && entry.category() == MessageCategory.PRIVATE;

        if (wanted) {
            play(config);
        }
    }

    public static void play(BetterChatConfig config) {
        SoundEvent sound = soundFor(config.alertSound);

        // A disabled sound or zero volume returns before the throttle, leaving lastPlayed
        // untouched.
        if (sound == null || config.alertVolume <= 0) {
            return;
        }

        long now = Util.getMillis();
        // Example: after a sound at 1000, a call at 1300 is dropped (300 < 400) without updating
        // lastPlayed, so a call at 1400 plays.
        if (now - lastPlayed < MINIMUM_GAP_MILLIS) {
            return;
        }
        lastPlayed = now;

        Minecraft client = Minecraft.getInstance();
        if (client.getSoundManager() != null) {
            // Pitch is fixed at 1.0; a volume setting of 70 becomes 0.7F.
            client.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F, config.alertVolume / 100.0F));
        }
    }

    /** The vanilla sound for the configured choice, or null for none. */
    public static @Nullable SoundEvent soundFor(BetterChatConfig.AlertSound choice) {
        // The switch has no default, so a new AlertSound constant will not compile until it gets a
        // case; some sound constants are holders and are unwrapped with value().
        return switch (choice) {
            case NONE -> null;
            case EXPERIENCE -> SoundEvents.EXPERIENCE_ORB_PICKUP;
            case NOTE_BLOCK_BELL -> SoundEvents.NOTE_BLOCK_BELL.value();
            case NOTE_BLOCK_PLING -> SoundEvents.NOTE_BLOCK_PLING.value();
            case NOTE_BLOCK_CHIME -> SoundEvents.NOTE_BLOCK_CHIME.value();
            case BELL -> SoundEvents.BELL_BLOCK;
            case ARROW_HIT_PLAYER -> SoundEvents.ARROW_HIT_PLAYER;
        };
    }
}
