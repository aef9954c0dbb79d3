/* Stands in for the host (Minecraft): a message on the chat HUD and its wrapped lines. */
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/** A HUD message. */
public record GuiMessage(int addedTime, Component content, @Nullable MessageSignature signature,
                         @Nullable GuiMessageTag tag) {

    /** One wrapped line; {@code endOfEntry} marks the last line of its message. */
    public record Line(int addedTime, FormattedCharSequence content, @Nullable GuiMessageTag tag, boolean endOfEntry) {
    }
}
