/* Stands in for the host (Minecraft): the chat HUD. Messages newest first, each wrapped into lines
 * that are also kept newest first; the lines sit above a point 40 pixels from the bottom of the window. */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/** The chat HUD. */
public class ChatComponent {

    private static final int MAX_MESSAGES = 100;
    private static final int BOTTOM_OFFSET = 40;

    private final Minecraft minecraft;
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage.Line> trimmedMessages = new ArrayList<>();
    private int chatScrollbarPos;

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A player's chat message. */
    public void addPlayerMessage(Component message, @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
        addMessage(message, signature, tag);
    }

    /** A message from the client itself, such as command feedback. */
    public void addClientSystemMessage(Component message) {
        addMessage(message, null, GuiMessageTag.systemSinglePlayer());
    }

    /** A system message from the server. */
    public void addServerSystemMessage(Component message) {
        addMessage(message, null, GuiMessageTag.system());
    }

    private void addMessage(Component message, @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
        // The added time is always 0 in this stub, whereas Minecraft stores the current GUI tick,
        // which its chat uses to fade old lines.
        allMessages.add(0, new GuiMessage(0, message, signature, tag));
        List<FormattedCharSequence> lines = minecraft.font.split(message, Mth.floor(getWidth() / getScale()));
        for (int i = 0; i < lines.size(); i++) {
            trimmedMessages.add(0, new GuiMessage.Line(0, lines.get(i), tag, i == lines.size() - 1));
        }
        while (allMessages.size() > MAX_MESSAGES) {
            allMessages.remove(allMessages.size() - 1);
        }
        while (trimmedMessages.size() > MAX_MESSAGES) {
            trimmedMessages.remove(trimmedMessages.size() - 1);
        }
    }

    /**
     * The flag is ignored here, whereas Minecraft also clears the sent-message history when it is
     * true.
     */
    public void clearMessages(boolean clearSentHistory) {
        allMessages.clear();
        trimmedMessages.clear();
        chatScrollbarPos = 0;
    }

    /**
     * Width, scale and line height are fixed at Minecraft's defaults here, while Minecraft derives
     * them from the chat options.
     */
    private int getWidth() {
        return 320;
    }

    private double getScale() {
        return 1.0;
    }

    private int getLineHeight() {
        return 9;
    }

    public boolean isChatFocused() {
        return minecraft.gui.screen() instanceof ChatScreen;
    }

    /** 180 pixels of lines while chat is open, 90 otherwise. */
    public int getLinesPerPage() {
        return (isChatFocused() ? 180 : 90) / getLineHeight();
    }

    public void scrollChat(int lines) {
        chatScrollbarPos = Mth.clamp(chatScrollbarPos + lines, 0, Math.max(0, trimmedMessages.size() - getLinesPerPage()));
    }

    private int bottom() {
        return minecraft.getWindow().getGuiScaledHeight() - BOTTOM_OFFSET;
    }

    /** Draws the visible lines, the newest at the bottom. */
    public void render(GuiGraphicsExtractor context) {
        // No line fades or hides with age here, while Minecraft's chat hides old lines while it is
        // closed.
        int shown = Math.min(getLinesPerPage(), trimmedMessages.size() - chatScrollbarPos);
        for (int i = 0; i < shown; i++) {
            int top = bottom() - (i + 1) * getLineHeight();
            context.text(minecraft.font, trimmedMessages.get(i + chatScrollbarPos).content(), 4, top + 1, 0xFFFFFFFF);
        }
    }

    /** The style of the text under a screen position, or null. */
    public @Nullable Style getClickedComponentStyleAt(double mouseX, double mouseY) {
        double chatX = mouseX / getScale() - 4.0;
        double chatY = (bottom() - mouseY) / (getScale() * getLineHeight());
        if (chatX < 0 || chatY < 0 || chatY >= Math.min(getLinesPerPage(), trimmedMessages.size() - chatScrollbarPos)) {
            return null;
        }
        FormattedCharSequence line = trimmedMessages.get(Mth.floor(chatY) + chatScrollbarPos).content();
        if (chatX >= minecraft.font.width(line)) {
            return null;
        }
        Style found = null;
        for (Font.Placed placed : minecraft.font.layout(line, 0, 0, 0)) {
            if (placed.x() <= chatX) {
                found = placed.style();
            }
        }
        return found;
    }
}
