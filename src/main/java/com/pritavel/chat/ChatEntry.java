package com.pritavel.chat;

import java.time.Instant;
import java.util.Locale;

import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;

/**
 * One chat message in its <em>original</em> form, kept separately from whatever the
 * client is currently rendering: the raw {@link Component}, the category, the sender,
 * the signing data and the time it arrived.
 */
public final class ChatEntry {

    private final long id;
    private final Component raw;
    private final String plain;
    private final String lowerPlain;
    private final MessageCategory category;
    private final @Nullable String senderName;
    private final @Nullable MessageSignature signature;
    private final @Nullable GuiMessageTag indicator;
    private final Instant timestamp;
    /** Whether the message body mentions the local player. */
    private final boolean mentionsSelf;
    /** Index where the message body starts in the plain text, clamped to its length. */
    private final int bodyStart;

    public ChatEntry(long id, Component raw, MessageCategory category, @Nullable String senderName,
                     @Nullable MessageSignature signature, @Nullable GuiMessageTag indicator,
                     Instant timestamp, boolean mentionsSelf, int bodyStart) {
        this.id = id;
        this.raw = raw;
        this.plain = raw.getString();
        this.lowerPlain = plain.toLowerCase(Locale.ROOT);
        this.category = category;
        this.senderName = senderName;
        this.signature = signature;
        this.indicator = indicator;
        this.timestamp = timestamp;
        this.mentionsSelf = mentionsSelf;
        this.bodyStart = Math.min(bodyStart, plain.length());
    }

    public long id() {
        return id;
    }

    public Component raw() {
        return raw;
    }

    public String plain() {
        return plain;
    }

    public MessageCategory category() {
        return category;
    }

    public @Nullable String senderName() {
        return senderName;
    }

    public @Nullable MessageSignature signature() {
        return signature;
    }

    public @Nullable GuiMessageTag indicator() {
        return indicator;
    }

    public Instant timestamp() {
        return timestamp;
    }

    public boolean mentionsSelf() {
        return mentionsSelf;
    }

    public int bodyStart() {
        return bodyStart;
    }

    public boolean matches(String lowerCaseQuery) {
        return lowerPlain.contains(lowerCaseQuery);
    }
}
