/* Stands in for the host (Minecraft): the client singleton the mod reaches through Minecraft.getInstance(). */
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.Nullable;

/** The client. */
public final class Minecraft {

    private static Minecraft instance;

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Options options = new Options();
    public final Gui gui;
    public @Nullable LocalPlayer player;

    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final GameProfile profile;
    private final ChatListener chatListener = new ChatListener(this);

    public Minecraft(GameProfile profile) {
        this.profile = profile;
        instance = this;
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public ChatListener getChatListener() {
        return chatListener;
    }

    /** One client tick: the open screen ticks, then END_CLIENT_TICK listeners run. */
    public void tick() {
        // A tick here only ticks the open screen and runs END_CLIENT_TICK listeners; the game with
        // Fabric API also runs START_CLIENT_TICK listeners first and ticks the world and the
        // player in between.
        if (gui.screen() != null) {
            gui.screen().tick();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }
}
