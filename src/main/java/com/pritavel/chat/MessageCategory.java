package com.pritavel.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * The kind of message a {@link ChatEntry} is: public chat, a private message, or a
 * system message.
 */
public enum MessageCategory {
    /** A normal public chat message from another player. */
    CHAT("chat", null, null),
    /** A whisper / private message, e.g. {@code [Name -> me] message}. */
    PRIVATE("private", "DM", ChatFormatting.LIGHT_PURPLE),
    /** Anything a server prints that is not a player chat line. */
    SYSTEM("system", null, null);

    private final String id;
    /** The short label prefixed to a line of this kind, or {@code null} for no prefix. */
    private final @Nullable String tag;
    /** The colour of that prefix and of the line's uncoloured text; {@code null} leaves it Vanilla's. */
    private final @Nullable ChatFormatting colour;

    MessageCategory(String id, @Nullable String tag, @Nullable ChatFormatting colour) {
        this.id = id;
        this.tag = tag;
        this.colour = colour;
    }

    public String id() {
        return id;
    }

    /** The label its lines are marked with, or {@code null} when they are not. */
    public @Nullable String tag() {
        return tag;
    }

    /** The colour its lines are drawn in, or {@code null} to keep Vanilla's own. */
    public @Nullable ChatFormatting colour() {
        return colour;
    }

    /** The translatable name of the category. */
    public Component displayName() {
        return Component.translatable("betterchat.category." + id);
    }
}
