/*
 * Checks when Notifications plays an alert and at what volume. All tests share one client built
 * once, whose sound manager records what was played, and takePlayed hands the list over and
 * empties it. Alerts at least 400 ms apart are the only ones that play, so each check first sleeps
 * 450 ms to open the gap.
 */
package com.pritavel.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;
import com.pritavel.config.ConfigSandbox;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** When Notifications plays its alert, and how loud. */
class NotificationsTest {

    /**
     * Static and shared by all tests, so sounds left by one check are visible to the next until
     * takePlayed clears them.
     */
    private static Minecraft client;

    @BeforeAll
    static void start() {
        client = new Minecraft(new GameProfile(UUID.randomUUID(), "Steve"));
    }

    @BeforeEach
    void reset() throws Exception {
        ConfigSandbox.reset();
    }

    private static int alerts(MessageCategory category, boolean mention) throws InterruptedException {
        // The sleep opens the 400 ms gap, and the first takePlayed discards earlier sounds, so the
        // count returned covers this one alert only.
        Thread.sleep(450);
        client.getSoundManager().takePlayed();
        // Only the category and the mention flag vary; the other fields are left null or zero.
        Notifications.alertFor(new ChatEntry(1, Component.literal("hi"), category, null, null, null, Instant.now(), mention, 0));
        return client.getSoundManager().takePlayed().size();
    }

    @Test
    void eachSettingGatesOnlyItsTrigger() throws Exception {
        BetterChatConfig config = ConfigManager.get();
        // With defaults, a plain chat line plays nothing. Turning off the private-message sound
        // still lets a mention play, and turning off the mention sound still lets a private
        // message play.
        assertEquals(0, alerts(MessageCategory.CHAT, false));
        config.soundOnPrivateMessage = false;
        assertEquals(1, alerts(MessageCategory.CHAT, true));
        assertEquals(0, alerts(MessageCategory.PRIVATE, false));
        config.soundOnPrivateMessage = true;
        config.soundOnMention = false;
        assertEquals(0, alerts(MessageCategory.CHAT, true));
        assertEquals(1, alerts(MessageCategory.PRIVATE, false));
    }

    @Test
    void silentChoicesPlayNothingAndLeaveTheGapAlone() throws Exception {
        Thread.sleep(450);
        BetterChatConfig config = new BetterChatConfig();
        config.alertSound = BetterChatConfig.AlertSound.NONE;
        // NONE and a volume of 0 both play nothing. The volume-70 play right after is heard, which
        // shows the silent calls did not restart the 400 ms gap.
        Notifications.play(config);
        config.alertSound = BetterChatConfig.AlertSound.EXPERIENCE;
        config.alertVolume = 0;
        Notifications.play(config);
        assertEquals(List.of(), client.getSoundManager().takePlayed());
        config.alertVolume = 70;
        Notifications.play(config);
        // A volume of 70 out of 100 appears as 0.7F in the expected sound instance.
        assertEquals(List.of(new SimpleSoundInstance(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F, 0.7F)), client.getSoundManager().takePlayed());
    }

    @Test
    void alertsAreAtLeast400MillisecondsApart() throws Exception {
        // Plays at about 0, 0 and 200 ms give one sound. The play at about 450 ms is heard, so the
        // gap counts from the last sound played; if the blocked call at 200 ms had restarted it,
        // only 250 ms would have passed.
        BetterChatConfig config = new BetterChatConfig();
        Thread.sleep(450);
        Notifications.play(config);
        Notifications.play(config);
        Thread.sleep(200);
        Notifications.play(config);
        assertEquals(1, client.getSoundManager().takePlayed().size());
        Thread.sleep(250);
        Notifications.play(config);
        assertEquals(1, client.getSoundManager().takePlayed().size());
    }
}
