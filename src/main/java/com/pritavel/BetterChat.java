package com.pritavel;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod id, the shared logger and a helper for our own identifiers. */
public final class BetterChat {

    public static final String MOD_ID = "betterchat";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private BetterChat() {
    }

    /** An identifier in the mod's own namespace. */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
