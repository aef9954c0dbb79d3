package com.pritavel.chat;

import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;
import com.pritavel.text.EmojiFormatter;
import com.pritavel.text.EmojiRegistry;
import com.pritavel.text.Highlighter;
import com.pritavel.text.MarkdownFormatter;
import com.pritavel.text.TextRun;
import com.pritavel.text.TextRuns;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

/**
 * Turns a {@link ChatEntry}'s original {@link Component} into the one that is displayed,
 * by running its styled runs through the configurable {@link TextRuns} steps.
 */
public final class ChatDecorator {

    private static final ChatFormatting TIMESTAMP_COLOUR = ChatFormatting.DARK_GRAY;

    /**
     * The formatter follows the configured timestamp style, so it is rebuilt when that
     * changes. Cached here and keyed on the style, shared by {@link #decorate} and
     * {@link #toClipboardText}.
     */
    private static DateTimeFormatter timeFormatter = formatterFor(BetterChatConfig.TimestampStyle.HOUR_MINUTE);
    private static BetterChatConfig.TimestampStyle formatterStyle =
            BetterChatConfig.TimestampStyle.HOUR_MINUTE;

    private ChatDecorator() {}

    /** Build the HUD / history-screen version of {@code entry}. */
    public static Component decorate(ChatEntry entry) {
        BetterChatConfig cfg = ConfigManager.get();

        List<TextRun> runs = TextRuns.flatten(entry.raw());
        runs = TextRuns.mapEach(runs, run -> MarkdownFormatter.apply(run, cfg));
        runs = TextRuns.mapEach(runs, run -> EmojiFormatter.apply(run, cfg));
        // Self-mentions are highlighted only in the message body, and only when the
        // entry mentions the local player.
        runs = highlightFromBody(runs, cfg, entry.mentionsSelf(), entry.bodyStart());

        // Tint uncoloured runs of categories that carry a colour.
        boolean privateMessage = cfg.markPrivateMessages && entry.category().colour() != null;
        if (privateMessage) {
            runs = tint(runs, entry.category().colour());
        }

        // A DM makes the whole line the reply link; public chat only the sender's name.
        if (cfg.clickNamesToWhisper && entry.senderName() != null) {
            runs = entry.category() == MessageCategory.PRIVATE
                    ? makeWholeMessageClickable(runs, entry.senderName(), cfg)
                    : makeNameClickable(runs, entry.senderName(), cfg);
        }

        MutableComponent body = TextRuns.join(runs);

        boolean showTag = privateMessage && entry.category().tag() != null;
        if (!cfg.showTimestamps && !showTag) {
            return body; // nothing to add
        }

        MutableComponent decorated = Component.empty();
        if (cfg.showTimestamps) {
            decorated.append(Component.literal(formatTime(entry, cfg) + " ").withStyle(TIMESTAMP_COLOUR));
        }
        if (showTag) {
            decorated.append(Component.literal(entry.category().tag() + " ").withStyle(entry.category().colour()));
        }
        decorated.append(body);
        return decorated;
    }

    private static String formatTime(ChatEntry entry, BetterChatConfig cfg) {
        if (cfg.timestampStyle != formatterStyle) {
            formatterStyle = cfg.timestampStyle;
            timeFormatter = formatterFor(cfg.timestampStyle);
        }
        return timeFormatter.format(entry.timestamp());
    }

    private static DateTimeFormatter formatterFor(BetterChatConfig.TimestampStyle style) {
        return DateTimeFormatter.ofPattern(style.pattern, Locale.ROOT).withZone(ZoneId.systemDefault());
    }

    /**
     * Highlight self-mentions only from {@code bodyStart} on. Each run gets the remaining
     * offset into it as the point from which its self-mentions count.
     */
    private static List<TextRun> highlightFromBody(
            List<TextRun> runs, BetterChatConfig cfg, boolean mentionsSelf, int bodyStart) {
        List<TextRun> result = new ArrayList<>(runs.size());
        int offset = 0;
        for (TextRun run : runs) {
            int length = run.text().length();
            int selfStart = mentionsSelf ? Mth.clamp(bodyStart - offset, 0, length) : length;
            result.addAll(Highlighter.apply(run, cfg, selfStart));
            offset += length;
        }
        return result;
    }

    /**
     * The whole line, so a left-click anywhere on a DM suggests the whisper command.
     * Runs that already carry a click event keep it.
     */
    private static List<TextRun> makeWholeMessageClickable(List<TextRun> runs, String name, BetterChatConfig cfg) {
        ClickEvent click = new ClickEvent.SuggestCommand(String.format(cfg.whisperCommand, name));
        HoverEvent hover = new HoverEvent.ShowText(
                Component.translatable("betterchat.hover.reply", name));

        List<TextRun> result = new ArrayList<>(runs.size());
        for (TextRun run : runs) {
            if (run.style().getClickEvent() != null) {
                result.add(run);
                continue;
            }
            Style style = run.style().withClickEvent(click);
            if (style.getHoverEvent() == null) {
                style = style.withHoverEvent(hover);
            }
            result.add(run.withStyle(style));
        }
        return result;
    }

    /**
     * Colour runs that have no colour of their own. Runs with an explicit colour and
     * emoji glyph runs are left alone.
     */
    private static List<TextRun> tint(List<TextRun> runs, ChatFormatting colour) {
        List<TextRun> result = new ArrayList<>(runs.size());
        for (TextRun run : runs) {
            boolean plain = run.style().getColor() == null && !EmojiRegistry.isGlyphStyle(run.style());
            result.add(plain ? run.withStyle(run.style().withColor(colour)) : run);
        }
        return result;
    }

    /**
     * Make the sender's name suggest the whisper command when clicked. Only the first
     * whole-word occurrence of the name is wrapped, and runs that already carry a click
     * event are left alone.
     */
    private static List<TextRun> makeNameClickable(List<TextRun> runs, String name, BetterChatConfig cfg) {
        String command = String.format(cfg.whisperCommand, name);
        Style link = Style.EMPTY
                .withClickEvent(new ClickEvent.SuggestCommand(command))
                .withHoverEvent(new HoverEvent.ShowText(Component.translatable("betterchat.hover.whisper", name)))
                .withInsertion(name);

        List<TextRun> result = new ArrayList<>(runs.size() + 2);
        boolean applied = false;
        for (TextRun run : runs) {
            int at = applied ? -1 : indexOfWord(run.text(), name);
            if (at < 0 || run.style().getClickEvent() != null) {
                result.add(run);
                continue;
            }

            applied = true;
            if (at > 0) {
                result.add(run.withText(run.text().substring(0, at)));
            }
            Style styled = run.style()
                    .withClickEvent(link.getClickEvent())
                    .withHoverEvent(link.getHoverEvent())
                    .withInsertion(name);
            result.add(new TextRun(run.text().substring(at, at + name.length()), styled));
            if (at + name.length() < run.text().length()) {
                result.add(run.withText(run.text().substring(at + name.length())));
            }
        }
        return result;
    }

    /** Index of {@code word} in {@code text} where it is not part of a longer name. */
    private static int indexOfWord(String text, String word) {
        int from = 0;
        while (true) {
            int at = text.indexOf(word, from);
            if (at < 0) {
                return -1;
            }
            boolean leftEdge = at == 0 || !isNameChar(text.charAt(at - 1));
            int end = at + word.length();
            boolean rightEdge = end >= text.length() || !isNameChar(text.charAt(end));
            if (leftEdge && rightEdge) {
                return at;
            }
            from = at + 1;
        }
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** The message as it would be copied to the clipboard (markdown stripped). */
    public static String toClipboardText(ChatEntry entry, boolean withTimestamp) {
        BetterChatConfig cfg = ConfigManager.get();
        String text = MarkdownFormatter.strip(entry.plain(), cfg);
        return withTimestamp ? formatTime(entry, cfg) + " " + text : text;
    }
}
