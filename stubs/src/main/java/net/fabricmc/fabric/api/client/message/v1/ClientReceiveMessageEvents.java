/* Stands in for the host (Fabric API): fired as chat and game messages arrive, before the HUD shows them. */
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Message arrival events. */
public final class ClientReceiveMessageEvents {

    public static final Event<Chat> CHAT = new Event<>();
    public static final Event<Game> GAME = new Event<>();

    private ClientReceiveMessageEvents() {
    }

    public interface Chat {
        void onReceiveChatMessage(Component message, @Nullable Object signedMessage, @Nullable GameProfile sender,
                                  @Nullable Object params, Instant receptionTimestamp);
    }

    public interface Game {
        void onReceiveGameMessage(Component message, boolean overlay);
    }
}
