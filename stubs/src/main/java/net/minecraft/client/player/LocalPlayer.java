/* Stands in for the host (Minecraft): the player in the world; it exists from join to disconnect. */
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

/** The local player. */
public final class LocalPlayer {

    private final GameProfile profile;

    public LocalPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
