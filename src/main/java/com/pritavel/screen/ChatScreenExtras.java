package com.pritavel.screen;

import com.pritavel.chat.ChatDecorator;
import com.pritavel.chat.ChatEntry;
import com.pritavel.chat.ChatPipeline;
import com.pritavel.chat.ChatTab;
import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;
import com.pritavel.mixin.ChatScreenAccessor;
import com.pritavel.screen.widget.FlatButton;
import com.pritavel.text.Emoji;
import com.pritavel.text.EmojiFormatter;
import com.pritavel.text.EmojiRegistry;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Everything we add to vanilla's {@link ChatScreen}: the emoji picker button
 * at the end of the input box, the clickable channel tabs above it, and the
 * emoji shortcode suggestion list.
 *
 * <p>Widgets are attached through Fabric Screen API v1. {@link #attach} runs after vanilla
 * {@code init()} (and again on resize), so the defaults are re-established every time.
 */
public final class ChatScreenExtras {

    /** Height of a tab, smaller than a normal button so many of them fit across the width. */
    private static final int TAB_HEIGHT = 13;
    private static final int TAB_ROW_Y_OFFSET = 30;
    private static final int EMOJI_BUTTON_SIZE = 12;

    /** Most suggestion rows shown at once. */
    private static final int SUGGESTION_ROWS_MAX = 8;
    private static final int SUGGESTION_ROW = 17;
    private static final int SUGGESTION_BACKGROUND = 0xD0000000;
    private static final int SUGGESTION_SELECTED = 0x55FFFFFF;
    /** Cursor position to restore when the next chat screen opens, {@code -1} when there is none. */
    private static int pendingCursor = -1;

    /** Cap on how many matches we even keep, so a one-letter query stays cheap. */
    private static final int MAX_SUGGESTIONS = 256;

    private static final List<Emoji> suggestions = new ArrayList<>();
    private static int suggestionIndex;
    private static int suggestionScroll;

    /** Where the shortcode being completed starts in the draft, {@code -1} when there is none. */
    private static int suggestionTokenStart = -1;

    /** Cursor and text last seen, so the list is only rebuilt when they change. */
    private static String lastSuggestionSource = "";

    private static boolean suggestionsDismissed;

    private ChatScreenExtras() {}

    /** Makes the next chat screen place its cursor at the given position. */
    public static void restoreCursorOnNextChatScreen(int cursor) {
        pendingCursor = cursor;
    }

    /** Wires chat extras to {@link ScreenEvents#AFTER_INIT} (initial open and resize). */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof ChatScreen chatScreen) {
                attach(client, chatScreen, scaledWidth, scaledHeight);
            }
        });
    }

    private static void attach(Minecraft client, ChatScreen screen, int width, int height) {
        // Switching into chat should read as live again, not as an old suggestion list.
        resetSuggestions();

        EditBox field = ((ChatScreenAccessor) screen).betterchat$chatField();
        BetterChatConfig config = ConfigManager.get();

        if (EmojiRegistry.isLoaded()) {
            // Narrow the box so the smiley fits in the space it had to itself.
            field.setWidth(Math.max(20, field.getWidth() - EMOJI_BUTTON_SIZE - 2));
            EmojiButton emojiButton = new EmojiButton(
                width - EMOJI_BUTTON_SIZE - 2, height - 13,
                () -> openPicker(client, field));
            emojiButton.setTooltip(Tooltip.create(Component.translatable(
                "betterchat.emoji.button.tooltip")));
            Screens.getWidgets(screen).add(emojiButton);
        }

        if (pendingCursor >= 0) {
            field.setCursorPosition(Mth.clamp(pendingCursor, 0, field.getValue().length()));
            pendingCursor = -1;
        }

        if (config.tabsEnabled) {
            addTabs(client, screen, width, height);
        }

        ScreenEvents.afterExtract(screen).register((s, context, mouseX, mouseY, delta) ->
            renderSuggestions(client, context, field, height));
        ScreenKeyboardEvents.allowKeyPress(screen)
            .register((s, input) -> onKeyPress(client, field, input.key(), input.modifiers()));
        ScreenMouseEvents.allowMouseClick(screen)
            .register((s, click) -> onMouseClick(
                client, field, click.x(), click.y(), click.button(), click.modifiers(), height
            ));
        ScreenMouseEvents.allowMouseScroll(screen)
            .register((s, mouseX, mouseY, horizontal, vertical) ->
                onMouseScroll(client, mouseX, mouseY, vertical, height));
    }

    /** One button per channel defined in the tab list, in a row above the input box. */
    private static void addTabs(Minecraft client, ChatScreen screen, int width, int height) {
        List<ChatTab> tabs = ChatPipeline.tabs().tabs();
        if (tabs.size() <= 1) {
            return; // a single tab is not worth the row
        }

        List<FlatButton> buttons = new ArrayList<>(tabs.size());
        int x = 2;
        int y = height - TAB_ROW_Y_OFFSET;
        for (ChatTab tab : tabs) {
            int tabWidth = client.font.width(tab.label()) + 10;
            if (x + tabWidth > width - 2) {
                break; // off-screen is worse than hidden
            }
            int index = buttons.size();
            FlatButton button = new FlatButton(x, y, tabWidth, TAB_HEIGHT, tab.label(), () -> {
                ChatPipeline.tabs().setActive(tab);
                ChatPipeline.rebuildHud();
                for (int j = 0; j < buttons.size(); j++) {
                    buttons.get(j).selected(j == index);
                }
            });
            button.setTooltip(Tooltip.create(tab.description()));
            button.selected(ChatPipeline.tabs().isActive(tab));
            buttons.add(button);
            Screens.getWidgets(screen).add(button);
            x += tabWidth + 2;
        }
    }

    /** Passes the live draft so the half formatted message is there when you come back. */
    private static void openPicker(Minecraft client, EditBox field) {
        client.gui.setScreen(new EmojiPickerScreen(field.getValue(), field.getCursorPosition()));
    }

    private static void resetSuggestions() {
        suggestions.clear();
        suggestionIndex = 0;
        suggestionScroll = 0;
        suggestionTokenStart = -1;
        lastSuggestionSource = "";
        suggestionsDismissed = false;
    }

    private static void refreshSuggestions(EditBox field) {
        BetterChatConfig config = ConfigManager.get();
        if (!config.emojiAutocomplete || !EmojiRegistry.isLoaded()) {
            suggestions.clear();
            return;
        }

        String text = field.getValue();
        int cursor = Mth.clamp(field.getCursorPosition(), 0, text.length());
        String source = cursor + " " + text;
        if (source.equals(lastSuggestionSource)) {
            return;
        }
        lastSuggestionSource = source;
        suggestionsDismissed = false;

        // Only the text before the cursor counts as the shortcode being typed.
        String before = text.substring(0, cursor);
        int start = EmojiFormatter.partialShortcodeStart(before);
        // The shortcode has to begin a word.
        if (start < 0 || (start > 0 && !Character.isWhitespace(before.charAt(start - 1)))) {
            suggestions.clear();
            suggestionTokenStart = -1;
            return;
        }
        suggestionTokenStart = start;
        suggestions.clear();
        suggestions.addAll(EmojiRegistry.search(before.substring(start + 1), MAX_SUGGESTIONS));
        suggestionIndex = 0;
        suggestionScroll = 0;
    }

    /** How many rows fit: fewer on a short window so the popup never eats the screen. */
    private static int visibleRows() {
        Minecraft client = Minecraft.getInstance();
        int available = client.getWindow().getGuiScaledHeight() / 2;
        return Math.min(suggestions.size(), Mth.clamp(available / SUGGESTION_ROW, 3, SUGGESTION_ROWS_MAX));
    }

    private static boolean suggestionsVisible() {
        return !suggestions.isEmpty() && !suggestionsDismissed;
    }

    private static int maxScroll(int rows) {
        return Math.max(0, suggestions.size() - rows);
    }

    /** Keeps the highlighted row on screen while arrow keys move it past the edges. */
    private static void scrollToSelection() {
        int rows = visibleRows();
        if (suggestionIndex < suggestionScroll) {
            suggestionScroll = suggestionIndex;
        } else if (suggestionIndex >= suggestionScroll + rows) {
            suggestionScroll = suggestionIndex - rows + 1;
        }
        suggestionScroll = Mth.clamp(suggestionScroll, 0, maxScroll(rows));
    }

    /** Wide enough for the longest shortcode in the list. */
    private static int panelWidth(Minecraft client) {
        int widest = 0;
        for (Emoji emoji : suggestions) {
            widest = Math.max(widest, client.font.width(emoji.shortcode()));
        }
        return widest + 34;
    }

    private static void renderSuggestions(Minecraft client, GuiGraphicsExtractor context, EditBox field, int height) {
        refreshSuggestions(field);
        if (!suggestionsVisible()) {
            return;
        }

        int rows = visibleRows();
        suggestionScroll = Mth.clamp(suggestionScroll, 0, maxScroll(rows));

        int width = panelWidth(client);
        int bottom = height - 14;
        int top = bottom - rows * SUGGESTION_ROW;
        int left = 2;

        context.fill(left, top, left + width, bottom, SUGGESTION_BACKGROUND);
        for (int row = 0; row < rows; row++) {
            int index = suggestionScroll + row;
            Emoji emoji = suggestions.get(index);
            int rowY = top + row * SUGGESTION_ROW;
            if (index == suggestionIndex) {
                context.fill(left, rowY, left + width, rowY + SUGGESTION_ROW, SUGGESTION_SELECTED);
            }
            // Centred vertically, since glyphs and sprites differ in height.
            EmojiIcons.draw(context, client.font, emoji, left + 2, rowY + (SUGGESTION_ROW - EmojiIcons.size(emoji)) / 2);
            context.text(client.font, Component.literal(emoji.shortcode()), left + 22, rowY + 5,
                index == suggestionIndex ? 0xFFFFFFFF : 0xFFAAAAAA);
        }

        int hidden = maxScroll(rows);
        if (hidden > 0) {
            // A thin rail on the right edge shows the scroll position.
            int trackHeight = rows * SUGGESTION_ROW;
            int thumbHeight = Math.max(8, trackHeight * rows / suggestions.size());
            int thumbY = top + (trackHeight - thumbHeight) * suggestionScroll / hidden;
            context.fill(left + width - 3, top, left + width - 1, bottom, 0x40FFFFFF);
            context.fill(left + width - 3, thumbY, left + width - 1, thumbY + thumbHeight, 0xFFAAAAAA);
        }
    }

    private static void completeSuggestion(EditBox field) {
        if (!suggestionsVisible() || suggestionTokenStart < 0) {
            return;
        }
        Emoji emoji = suggestions.get(Mth.clamp(suggestionIndex, 0, suggestions.size() - 1));
        String text = field.getValue();
        int cursor = Mth.clamp(field.getCursorPosition(), 0, text.length());
        String replacement = emoji.shortcode();
        String updated = text.substring(0, suggestionTokenStart) + replacement + text.substring(cursor);

        field.setValue(updated);
        field.setCursorPosition(suggestionTokenStart + replacement.length());
        suggestions.clear();
        suggestionTokenStart = -1;
    }

    /**
     * Bounds of the open popup, or null while it is closed. Over this rectangle the mouse belongs
     * to the suggestion list, not the chat underneath.
     */
    @Nullable
    private static int[] suggestionBounds(Minecraft client, int height) {
        if (!suggestionsVisible()) {
            return null;
        }
        int rows = visibleRows();
        int bottom = height - 14;
        return new int[] { 2, bottom - rows * SUGGESTION_ROW, 2 + panelWidth(client), bottom };
    }

    private static boolean onKeyPress(Minecraft client, EditBox field, int key, int modifiers) {
        // Shortcuts are checked before the suggestion list.
        boolean control = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0
            || InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_LEFT_CONTROL);
        if (control && key == GLFW.GLFW_KEY_E && EmojiRegistry.isLoaded()) {
            openPicker(client, field);
            return false;
        }
        if (control && key == GLFW.GLFW_KEY_F) {
            client.gui.setScreen(new ChatHistoryScreen(field.getValue()));
            return false;
        }

        if (!suggestionsVisible()) {
            return true;
        }
        switch (key) {
            case GLFW.GLFW_KEY_DOWN -> {
                suggestionIndex = Math.floorMod(suggestionIndex + 1, suggestions.size());
                scrollToSelection();
                return false;
            }
            case GLFW.GLFW_KEY_UP -> {
                suggestionIndex = Math.floorMod(suggestionIndex - 1, suggestions.size());
                scrollToSelection();
                return false;
            }
            case GLFW.GLFW_KEY_PAGE_UP -> {
                suggestionIndex = Math.max(0, suggestionIndex - visibleRows());
                scrollToSelection();
                return false;
            }
            case GLFW.GLFW_KEY_PAGE_DOWN -> {
                suggestionIndex = Math.min(suggestions.size() - 1, suggestionIndex + visibleRows());
                scrollToSelection();
                return false;
            }
            // While the list is open, Enter and Tab complete the selected shortcode instead of sending.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER, GLFW.GLFW_KEY_TAB -> {
                completeSuggestion(field);
                return false;
            }
            case GLFW.GLFW_KEY_ESCAPE -> {
                // Dismiss just the popup, not the screen, until the token under the cursor changes.
                suggestionsDismissed = true;
                return false;
            }
            default -> {
                return true;
            }
        }
    }

    /** Scrolls the list while the mouse is over it, instead of the chat behind it. */
    private static boolean onMouseScroll(Minecraft client, double mouseX, double mouseY, double vertical, int height) {
        int[] bounds = suggestionBounds(client, height);
        if (bounds != null
            && mouseX >= bounds[0] && mouseX < bounds[2]
            && mouseY >= bounds[1] && mouseY < bounds[3]) {
            suggestionScroll = Mth.clamp(
                suggestionScroll - (int)Math.signum(vertical), 0, maxScroll(visibleRows())
            );
            return false;
        }
        return true;
    }

    /**
     * A left click over the list picks that row. With Ctrl held, a left click on a chat message
     * copies it and a right click toggles ignoring its sender.
     */
    private static boolean onMouseClick(Minecraft client, EditBox field, double mouseX, double mouseY, int button, int modifiers, int height) {
        int[] bounds = suggestionBounds(client, height);
        if (bounds != null && button == GLFW.GLFW_MOUSE_BUTTON_LEFT
            && mouseX >= bounds[0] && mouseX < bounds[2]
            && mouseY >= bounds[1] && mouseY < bounds[3]) {
            int row = (int)((mouseY - bounds[1]) / SUGGESTION_ROW);
            suggestionIndex = Mth.clamp(suggestionScroll + row, 0, suggestions.size() - 1);
            completeSuggestion(field);
            return false;
        }

        boolean control = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0
            || InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_LEFT_CONTROL);
        if (!control) {
            return true;
        }
        ChatEntry entry = ChatHudLookup.messageAt(client, mouseX, mouseY);
        if (entry == null) {
            return true;
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            client.keyboardHandler.setClipboard(ChatDecorator.toClipboardText(entry, false));
            feedback(client, Component.translatable("betterchat.feedback.copied").withStyle(ChatFormatting.GRAY));
            return false;
        }
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && entry.senderName() != null) {
            toggleIgnore(client, entry.senderName());
            return false;
        }

        return true;
    }

    private static void toggleIgnore(Minecraft client, String name) {
        BetterChatConfig config = ConfigManager.get();
        if (ChatPipeline.isIgnored(name, config)) {
            ChatPipeline.unignore(name);
            feedback(client, Component.translatable("betterchat.feedback.unignored", name)
                .withStyle(ChatFormatting.GRAY));
        } else {
            ChatPipeline.ignore(name);
            feedback(client, Component.translatable("betterchat.feedback.ignored", name)
                .withStyle(ChatFormatting.GRAY));
        }
    }

    private static void feedback(Minecraft client, Component message) {
        if (client.gui != null) {
            client.gui.hud.getChat().addClientSystemMessage(message);
        }
    }

    /** The button that opens the picker. Drawn rather than textured so no asset is needed. */
    private static final class EmojiButton extends FlatButton {

        @Nullable private static Emoji icon;

        EmojiButton(int x, int y, Runnable onPress) {
            super(x, y, EMOJI_BUTTON_SIZE, EMOJI_BUTTON_SIZE, Component.empty(), onPress);
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
            context.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                isHovered() ? 0x70000000 : 0x40000000);
            if (icon == null) {
                icon = EmojiRegistry.byName("smile");
            }
            if (icon != null) {
                context.text(Minecraft.getInstance().font, EmojiRegistry.glyphText(icon),
                    getX() + 2, getY() + 2, 0xFFFFFFFF);
            }
        }
    }
}
