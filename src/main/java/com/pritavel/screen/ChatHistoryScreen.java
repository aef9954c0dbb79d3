/*
 * Shows a scrollable, searchable list of stored chat entries. The search box or the tab cycle
 * button triggers rebuild, which queries the pipeline's store, decorates each entry and wraps it
 * to the list width, so one entry can span several rows. Rendering, hover highlighting,
 * click-to-copy and scrolling all index into that same row list at a fixed height of LINE pixels
 * per row. Closing either reopens the chat screen with the saved draft text or clears the screen.
 */
package com.pritavel.screen;

import com.pritavel.chat.ChatDecorator;
import com.pritavel.chat.ChatEntry;
import com.pritavel.chat.ChatPipeline;
import com.pritavel.chat.ChatTab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Searchable, filterable log of the received chat messages. A button cycles the tab filter, clicking
 * a line copies its message.
 */
public class ChatHistoryScreen extends Screen {
    /**
     * TOP and BOTTOM_MARGIN frame the list vertically; visibleHeight is the space left between
     * them.
     */
    private static final int TOP = 44;
    private static final int BOTTOM_MARGIN = 48;
    /**
     * Every row, wrapped or not, is exactly this tall, so scroll offsets, maxScroll and
     * hit-testing convert between pixels and row indexes with it.
     */
    private static final int LINE = 10;
    private static final int PANEL = 0x66000000;
    private static final int ROW_HOVER = 0x33FFFFFF;

    /**
     * One wrapped line. entry links it back to its message so that all rows of one message share
     * hover and click behaviour, and firstLineOfMessage is true only for wrap index 0.
     */
    private record Row(FormattedCharSequence text, ChatEntry entry, boolean firstLineOfMessage) {}

    /**
     * Draft text to restore in the chat screen on close, or null to close to the game.
     */
    @Nullable
    private final String returnToChatText;

    private EditBox search;
    private Button filterButton;
    /** Wrapped, decorated lines of the currently filtered history. */
    private final List<Row> rows = new ArrayList<>();

    /** Index into {@link #filters}; switching filters rebuilds the rows. */
    private int filterIndex;

    /**
     * Pixel offset into the content, kept within 0..maxScroll; maxScroll is the total row height
     * minus the visible height, never negative.
     */
    private int scroll;
    private int maxScroll;

    /**
     * Set in init from the screen width and shared by the layout, the wrap width and hit-testing.
     */
    private int listLeft;
    private int listWidth;

    /**
     * Footer message shown until feedbackUntil, a System.currentTimeMillis timestamp.
     */
    @Nullable
    private String feedback;
    private long feedbackUntil;

    /** @param returnToChatText reopen the chat screen with this text on close, or null. */
    public ChatHistoryScreen(@Nullable String returnToChatText) {
        super(Component.translatable("betterchat.history.title"));
        this.returnToChatText = returnToChatText;
    }

    @Override
    protected void init() {
        // Example: a 300-wide screen gives listWidth min(420, 260) = 260 and listLeft 20, so the
        // list is centered.
        listWidth = Math.min(420, this.width - 40);
        listLeft = (this.width - listWidth) / 2;

        // The search box is 82 px narrower than the list, leaving room for the 80 px filter button
        // plus a 2 px gap.
        this.search = new EditBox(
                this.font,
                listLeft, 20,
                listWidth - 82,
                16,
                Component.translatable("betterchat.history.search"));
        this.search.setMaxLength(64);
        // The suggestion acts as placeholder text; the responder hides it once text is typed and
        // restores it when the box is emptied again.
        this.search.setSuggestion(Component.translatable("betterchat.history.search").getString());
        this.search.setResponder(text -> {
            this.search.setSuggestion(text.isEmpty()
                    ? Component.translatable("betterchat.history.search").getString()
                    : null);
            rebuild(true);
        });
        this.addRenderableWidget(this.search);
        this.setInitialFocus(this.search);

        this.filterButton = Button.builder(filterLabel(), button -> {
            // Wraps back to the first tab after the last one.
            this.filterIndex = (this.filterIndex + 1) % filters().size();
            button.setMessage(filterLabel());
            rebuild(true);
        }).bounds(listLeft + listWidth - 80, 20, 80, 16).build();
        this.addRenderableWidget(this.filterButton);

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(this.width / 2 - 100, this.height - 24, 200, 20).build());

        // Builds without bottom-pinning, then jumps to the end of the list; init runs again on
        // resize, so the view resets to the end each time.
        rebuild(false);
        this.scroll = this.maxScroll;
    }

    private List<ChatTab> filters() {
        return ChatPipeline.tabs().tabs();
    }

    private Component filterLabel() {
        List<ChatTab> tabs = filters();
        // The clamp keeps filterIndex in range if the tab list shrank; this still needs at least
        // one tab.
        ChatTab tab = tabs.get(Mth.clamp(filterIndex, 0, tabs.size() - 1));
        return tab.label();
    }

    private void rebuild(boolean keepAtBottom) {
        // Computed before the rows are replaced because maxScroll changes below. Within one row of
        // the end counts as at the bottom: with maxScroll 200, a scroll of 192 qualifies.
        boolean wasAtBottom = keepAtBottom && this.scroll >= this.maxScroll - LINE;
        this.rows.clear();
        List<ChatTab> tabs = filters();
        ChatTab tab = tabs.get(Mth.clamp(filterIndex, 0, tabs.size() - 1));
        String query = this.search == null ? "" : this.search.getValue();
        // A tab that isEverything is passed as null rather than as itself.
        for (ChatEntry entry : ChatPipeline.store().query(query, tab.isEverything() ? null : tab)) {
            // Wraps 8 px narrower than the list, matching the 4 px text inset on each side.
            List<FormattedCharSequence> wrapped = this.font.split(ChatDecorator.decorate(entry), listWidth - 8);
            for (int i = 0; i < wrapped.size(); i++) {
                this.rows.add(new Row(wrapped.get(i), entry, i == 0));
            }
        }
        // Example: 50 rows make 500 px; with a 200 px visible height, maxScroll is 300.
        this.maxScroll = Math.max(0, this.rows.size() * LINE - visibleHeight());
        this.scroll = wasAtBottom ? this.maxScroll : Mth.clamp(this.scroll, 0, this.maxScroll);
    }

    private int visibleHeight() {
        // Never less than one row, so the page step and the scroll math stay positive on tiny
        // windows.
        return Math.max(LINE, this.height - TOP - BOTTOM_MARGIN);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        context.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);

        int bottom = TOP + visibleHeight();
        context.fill(listLeft - 2, TOP - 2, listLeft + listWidth + 2, bottom + 2, PANEL);

        if (this.rows.isEmpty()) {
            context.centeredText(
                    this.font,
                    Component.translatable("betterchat.history.empty").withStyle(ChatFormatting.DARK_GRAY),
                    this.width / 2, TOP + visibleHeight() / 2 - 4,
                    0xFFFFFFFF);
        }

        // The scissor clips rows that are only partly inside the list area at its top and bottom
        // edges.
        context.enableScissor(listLeft - 2, TOP, listLeft + listWidth + 2, bottom);
        ChatEntry hovered = entryAt(mouseX, mouseY);
        int y = TOP - this.scroll;
        for (Row row : this.rows) {
            // Only rows overlapping the visible band are drawn, but the loop still walks every row
            // so y keeps advancing.
            if (y + LINE >= TOP && y <= bottom) {
                // Compared by identity, so every wrapped row of the hovered entry is highlighted
                // together.
                if (hovered != null && row.entry() == hovered) {
                    context.fill(listLeft - 2, y, listLeft + listWidth + 2, y + LINE, ROW_HOVER);
                }
                context.text(this.font, row.text(), listLeft + 4, y + 1, 0xFFFFFFFF);
            }
            y += LINE;
        }
        context.disableScissor();

        drawScrollbar(context, TOP, bottom);

        // Hint line, or the recent copy confirmation.
        Component footer = this.feedback != null && System.currentTimeMillis() < this.feedbackUntil
                ? Component.literal(this.feedback).withStyle(ChatFormatting.GREEN)
                : Component.translatable("betterchat.history.hint").withStyle(ChatFormatting.DARK_GRAY);
        context.centeredText(this.font, footer, this.width / 2, bottom + 8, 0xFFFFFFFF);
    }

    private void drawScrollbar(GuiGraphicsExtractor context, int top, int bottom) {
        // Nothing to draw when everything fits; this also keeps the division by maxScroll below
        // from being by zero.
        if (this.maxScroll <= 0) {
            return;
        }
        int trackX = listLeft + listWidth + 5;
        int trackHeight = bottom - top;
        int contentHeight = this.rows.size() * LINE;
        // The thumb's share of the track equals the visible share of the content, with a 16 px
        // minimum. Example: a 200 px track over 500 px of content gives an 80 px thumb.
        int thumbHeight = Math.max(16, trackHeight * trackHeight / contentHeight);
        // Example: scroll 150 of 300 places the thumb at top + (200 - 80) * 150 / 300 = top + 60.
        int thumbY = top + (trackHeight - thumbHeight) * this.scroll / this.maxScroll;
        context.fill(trackX, top, trackX + 3, bottom, 0x40000000);
        context.fill(trackX, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF8B8B8B);
    }

    /** The entry under a screen position, or null. */
    @Nullable
    private ChatEntry entryAt(double mouseX, double mouseY) {
        int bottom = TOP + visibleHeight();
        // The box includes the panel's 2 px side margin, matching the hover fill.
        if (mouseY < TOP || mouseY >= bottom || mouseX < listLeft - 2 || mouseX >= listLeft + listWidth + 2) {
            return null;
        }
        // Example: mouseY at TOP + 25 with scroll 30 gives (25 + 30) / 10 = row 5.
        int index = (int) ((mouseY - TOP + this.scroll) / LINE);
        return index >= 0 && index < this.rows.size() ? this.rows.get(index).entry() : null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button copies. Returning true stops the click there; clicks outside the
        // list still reach the search box and buttons through super.
        if (click.button() == 0) {
            ChatEntry entry = entryAt(click.x(), click.y());
            if (entry != null) {
                this.minecraft.keyboardHandler.setClipboard(ChatDecorator.toClipboardText(entry, false));
                showFeedback(Component.translatable("betterchat.feedback.copied").getString());
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    private void showFeedback(String message) {
        this.feedback = message;
        // The confirmation lasts 1.5 seconds; render compares the clock every frame.
        this.feedbackUntil = System.currentTimeMillis() + 1500L;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One wheel notch moves three rows (30 px), and a positive verticalAmount scrolls toward
        // the top.
        this.scroll = Mth.clamp(this.scroll - (int) (verticalAmount * LINE * 3), 0, this.maxScroll);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Page keys move by one visible height, clamped to the content.
        int page = visibleHeight();
        switch (input.key()) {
            case GLFW.GLFW_KEY_PAGE_UP -> {
                this.scroll = Mth.clamp(this.scroll - page, 0, this.maxScroll);
                return true;
            }
            case GLFW.GLFW_KEY_PAGE_DOWN -> {
                this.scroll = Mth.clamp(this.scroll + page, 0, this.maxScroll);
                return true;
            }
            case GLFW.GLFW_KEY_HOME -> {
                this.scroll = 0;
                return true;
            }
            case GLFW.GLFW_KEY_END -> {
                this.scroll = this.maxScroll;
                return true;
            }
            // Other keys go to the default screen handling, which includes the focused search box.
            default -> {
                return super.keyPressed(input);
            }
        }
    }

    @Override
    public void onClose() {
        if (this.returnToChatText != null) {
            // Reopens chat with the draft that was in the input when history was opened.
            this.minecraft.gui.setScreen(new ChatScreen(this.returnToChatText, false));
        } else {
            this.minecraft.gui.setScreen(null);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing keeps the game running while the history is open.
        return false;
    }
}
