/* Stands in for the host (Mojang's authlib): a player's id and name. */
package com.mojang.authlib;

import java.util.UUID;

/** A player profile. */
public record GameProfile(UUID id, String name) {
}
