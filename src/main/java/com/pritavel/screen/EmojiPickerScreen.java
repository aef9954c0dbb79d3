/*
 * A grid screen that shows the emoji matching a search box and a cycling category button, and
 * returns to chat with a picked shortcode spliced into the draft. init lays out the grid and
 * widgets, and every change to the search or filter calls rebuild, which refills the shown list
 * and resets scrolling. Rendering and hit-testing share the same layout fields (columns, gridLeft,
 * scroll). Both picking and closing go through returnToChat, which opens a fresh chat screen
 * holding the draft.
 */
package com.pritavel.screen;

import com.pritavel.text.Emoji;
import com.pritavel.text.EmojiRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Searchable grid of the enabled emoji. A button cycles the category filter, clicking an emoji
 * inserts its shortcode into the chat draft at the cursor.
 */
public class EmojiPickerScreen extends Screen {
    /**
     * TOP is the grid's top edge; BOTTOM_MARGIN leaves room under the panel for the hovered
     * shortcode, drawn at bottom + 8.
     */
    private static final int TOP = 44;
    private static final int BOTTOM_MARGIN = 28;
    /**
     * Side of one square cell in pixels, also the scroll step for one wheel notch.
     */
    private static final int CELL = 20;
    private static final int MAX_COLUMNS = 12;
    private static final int PANEL = 0x66000000;
    private static final int CELL_HOVER = 0x33FFFFFF;

    /**
     * Kept unchanged so closing without a pick can restore the draft exactly.
     */
    private final String draft;
    private final int cursor;

    private EditBox search;
    /** The emoji matching the search and category, in grid order. */
    private List<Emoji> shown = List.of();

    /** 0 for all emoji, otherwise one past the index into {@link EmojiRegistry#categories()}. */
    private int filterIndex;

    /**
     * Scroll offset in pixels, kept within 0..maxScroll.
     */
    private int scroll;
    private int maxScroll;
    private int columns;
    private int gridLeft;

    /** Opens over a chat draft; a picked shortcode goes in at {@code cursor}. */
    public EmojiPickerScreen(String draft, int cursor) {
        super(Component.translatable("betterchat.picker.title"));
        this.draft = draft;
        // Clamping makes the substring calls in mouseClicked valid even for an out-of-range
        // cursor.
        this.cursor = Mth.clamp(cursor, 0, draft.length());
    }

    @Override
    protected void init() {
        // Example: width 300 gives 260 / 20 = 13, clamped to 12 columns; width 50 gives 0, raised
        // to 1.
        columns = Mth.clamp((this.width - 40) / CELL, 1, MAX_COLUMNS);
        int gridWidth = columns * CELL;
        // The grid is centred; the search box ends 2 px before the 80-wide filter button, which
        // sits flush with the grid's right edge.
        gridLeft = (this.width - gridWidth) / 2;

        this.search = new EditBox(this.font, gridLeft, 20, gridWidth - 82, 16,
                Component.translatable("betterchat.picker.search"));
        this.search.setMaxLength(32);
        String placeholder = Component.translatable("betterchat.picker.search").getString();
        // The suggestion serves as placeholder text while the box is empty; the responder clears
        // it once anything is typed.
        this.search.setSuggestion(placeholder);
        this.search.setResponder(text -> {
            this.search.setSuggestion(text.isEmpty() ? placeholder : null);
            rebuild();
        });
        this.addRenderableWidget(this.search);
        this.setInitialFocus(this.search);

        this.addRenderableWidget(Button.builder(filterLabel(), button -> {
            // Cycles through 0..size, so with 3 categories the index goes 0, 1, 2, 3, 0, where 0
            // means all.
            this.filterIndex = (this.filterIndex + 1) % (EmojiRegistry.categories().size() + 1);
            button.setMessage(filterLabel());
            rebuild();
        }).bounds(gridLeft + gridWidth - 80, 20, 80, 16).build());

        rebuild();
    }

    /** The category the grid is narrowed to, or null for all. */
    @Nullable
    private String category() {
        // Subtracting one maps filter index 1 to the first category.
        return filterIndex == 0 ? null : EmojiRegistry.categories().get(filterIndex - 1);
    }

    private Component filterLabel() {
        return category() == null ? Component.translatable("betterchat.picker.all") : Component.literal(category());
    }

    /** Refills the grid from the search and category, back at the top. */
    private void rebuild() {
        String category = category();
        // Integer.MAX_VALUE asks the search for every match; the category narrowing happens
        // afterwards on that list.
        this.shown = EmojiRegistry.search(this.search.getValue(), Integer.MAX_VALUE).stream()
                .filter(emoji -> category == null || category.equals(emoji.category()))
                .toList();
        // Ceiling division: 25 emoji in 12 columns make 3 rows, 60 px tall; with 40 px visible,
        // maxScroll is 20.
        int rows = (this.shown.size() + columns - 1) / columns;
        this.maxScroll = Math.max(0, rows * CELL - visibleHeight());
        this.scroll = 0;
    }

    private int visibleHeight() {
        // Never less than one cell, even on a very short window.
        return Math.max(CELL, this.height - TOP - BOTTOM_MARGIN);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        context.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);

        int bottom = TOP + visibleHeight();
        int right = gridLeft + columns * CELL;
        context.fill(gridLeft - 2, TOP - 2, right + 2, bottom + 2, PANEL);

        if (this.shown.isEmpty()) {
            context.centeredText(this.font,
                    Component.translatable("betterchat.picker.empty").withStyle(ChatFormatting.DARK_GRAY),
                    this.width / 2, TOP + visibleHeight() / 2 - 4, 0xFFFFFFFF);
        }

        // The scissor clips cells that are only partly scrolled into view.
        context.enableScissor(gridLeft - 2, TOP, right + 2, bottom);
        Emoji hovered = emojiAt(mouseX, mouseY);
        for (int i = 0; i < this.shown.size(); i++) {
            int x = gridLeft + (i % columns) * CELL;
            int y = TOP + (i / columns) * CELL - this.scroll;
            // Cells entirely above or below the visible band are skipped.
            if (y + CELL > TOP && y < bottom) {
                Emoji emoji = this.shown.get(i);
                // Compared by identity, since hovered is taken from the same shown list.
                if (emoji == hovered) {
                    context.fill(x, y, x + CELL, y + CELL, CELL_HOVER);
                }
                EmojiIcons.drawCentred(context, this.font, emoji, x, y, CELL);
            }
        }
        context.disableScissor();

        if (hovered != null) {
            context.centeredText(this.font, Component.literal(hovered.shortcode()),
                    this.width / 2, bottom + 8, 0xFFFFFFFF);
        }
    }

    /** The emoji under a screen position, or null. */
    @Nullable
    private Emoji emojiAt(double mouseX, double mouseY) {
        if (mouseY < TOP || mouseY >= TOP + visibleHeight()
                || mouseX < gridLeft || mouseX >= gridLeft + columns * CELL) {
            return null;
        }
        // Example: mouseY = TOP + 25 with scroll 10 gives row 35 / 20 = 1; mouseX = gridLeft + 45
        // gives column 2; index = 1 * 12 + 2 = 14.
        int index = (int) ((mouseY - TOP + this.scroll) / CELL) * columns + (int) ((mouseX - gridLeft) / CELL);
        // The last row can be partly filled, so an index past the list's end means no emoji.
        return index >= 0 && index < this.shown.size() ? this.shown.get(index) : null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button picks; other buttons and clicks off the grid go to the widgets.
        Emoji emoji = click.button() == 0 ? emojiAt(click.x(), click.y()) : null;
        if (emoji == null) {
            return super.mouseClicked(click, doubled);
        }
        // before includes the shortcode, so its length is the new cursor: "hello world" with
        // cursor 6 and ":smile:" gives "hello :smile:world" and cursor 13.
        String before = this.draft.substring(0, this.cursor) + emoji.shortcode();
        returnToChat(before + this.draft.substring(this.cursor), before.length());
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling up (positive amount) lowers the offset; each notch moves one cell.
        this.scroll = Mth.clamp(this.scroll - (int) (verticalAmount * CELL), 0, this.maxScroll);
        return true;
    }

    /** Back to chat with the draft and cursor as they were. */
    @Override
    public void onClose() {
        returnToChat(this.draft, this.cursor);
    }

    /** Opens a chat screen holding {@code text} with its cursor at {@code cursorAfter}. */
    private void returnToChat(String text, int cursorAfter) {
        // Called before the chat screen is set, so the cursor value is in place when it opens.
        ChatScreenExtras.restoreCursorOnNextChatScreen(cursorAfter);
        this.minecraft.gui.setScreen(new ChatScreen(text, false));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
