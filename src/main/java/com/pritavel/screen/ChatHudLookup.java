package com.pritavel.screen;

import com.pritavel.chat.ChatEntry;
import com.pritavel.chat.ChatPipeline;
import com.pritavel.mixin.ChatHudAccessor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Maps a screen position to the chat message under it, using the same geometry
 * {@code ChatComponent} renders with. Returns null when chat isn't focused or the
 * mouse is outside the chat lines.
 */
public final class ChatHudLookup {
    /** Distance of the chat's bottom edge from the bottom of the scaled screen. */
    private static final int OFFSET_FROM_BOTTOM = 40;

    private ChatHudLookup() {}

    /** The chat entry under the mouse, or null. */
    @Nullable
    public static ChatEntry messageAt(Minecraft client, double mouseX, double mouseY) {
        if (client.gui == null) {
            return null;
        }
        ChatComponent chat = client.gui.hud.getChat();
        ChatHudAccessor accessor = (ChatHudAccessor) chat;
        if (!chat.isChatFocused()) {
            return null;
        }

        double scale = accessor.betterchat$chatScale();
        if (scale <= 0.0) {
            return null;
        }

        double chatX = mouseX / scale - 4.0;
        if (chatX < -4.0 || chatX > Mth.floor(accessor.betterchat$chatWidth() / scale)) {
            return null;
        }
        double fromBottom = client.getWindow().getGuiScaledHeight() - mouseY - OFFSET_FROM_BOTTOM;
        double chatY = fromBottom / (scale * accessor.betterchat$lineHeight());
        if (chatY < 0.0 || chatY >= Math.min(chat.getLinesPerPage(), accessor.betterchat$visibleMessages().size())) {
            return null;
        }

        int lineIndex = Mth.floor(chatY) + accessor.betterchat$scrolledLines();
        List<GuiMessage.Line> visible = accessor.betterchat$visibleMessages();
        if (lineIndex < 0 || lineIndex >= visible.size()) {
            return null;
        }

        // Count the message ends up to and including the line to get the index of
        // its message among the displayed ones, newest first.
        int messageIndex = -1;
        for (int i = 0; i <= lineIndex; i++) {
            if (visible.get(i).endOfEntry()) {
                messageIndex++;
            }
        }
        if (messageIndex < 0) {
            return null;
        }
        List<ChatEntry> displayed = ChatPipeline.displayedNewestFirst();
        return messageIndex < displayed.size() ? displayed.get(messageIndex) : null;
    }
}
