/*
 * Parses Discord-like inline markers in chat text into styled runs, or strips them to leave plain
 * text. Both entry points use the recursive parse, which scans left to right and copies escaped
 * characters and http/https links literally. For each opener that has a valid closer, it emits the
 * content with the marker's style added. Bold, underline, strikethrough and italic content is
 * parsed again, while spoiler and code content becomes one literal run.
 */
package com.pritavel.text;

import com.pritavel.config.BetterChatConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

/** Discord style inline markdown: **bold**, *italic*, __underlined__, ~~strike~~, `code`, ||spoiler||. */
public final class MarkdownFormatter {
    private static final FontDescription CODE_FONT = new FontDescription.Resource(Identifier.withDefaultNamespace("uniform"));
    /**
     * Markers open only while depth is below this, so at most six levels nest; deeper marker text
     * stays literal.
     */
    private static final int MAX_NESTING = 6;

    private MarkdownFormatter() {

    }

    /**
     * Returns the run alone when formatting is off or the text is empty, and falls back to it if
     * parsing yields no runs.
     */
    public static List<TextRun> apply(TextRun run, BetterChatConfig config) {
        if (!config.formattingEnabled || run.text().isEmpty()) {
            return List.of(run);
        }
        List<Marker> markers = buildMarkers(config);
        if (markers.isEmpty()) {
            return List.of(run);
        }
        List<TextRun> out = new ArrayList<>();
        parse(run.text(), 0, run.text().length(), run.style(), markers, config, out, 0);
        return out.isEmpty() ? List.of(run) : out;
    }

    /**
     * style adds formatting to the enclosing style, recurse parses the content for more markers,
     * and wordBoundary keeps the marker from opening or closing inside a word.
     */
    private record Marker(String token, UnaryOperator<Style> style, boolean recurse, boolean wordBoundary){}

    /**
     * Order matters: matchOpening takes the first token that fits, so ** and __ come before * and
     * _, making ** bold rather than italic.
     */
    private static final List<Marker> MARKERS = List.of(new Marker("**", s -> s.withBold(true), true, false), new Marker("__", s -> s.withUnderlined(true), true, true),
            new Marker("~~", s -> s.withStrikethrough(true), true, false), new Marker("||", s -> s.withObfuscated(true), false, false),
            new Marker("*", s -> s.withItalic(true), true, false), new Marker("_", s -> s.withItalic(true), true, true),
            new Marker("`", s -> s.withFont(CODE_FONT), false, false));

    private static List<Marker> buildMarkers(BetterChatConfig config) {
        return MARKERS;
    }

    /**
     * Parses text[from, to) into out, buffering plain characters and flushing them with style
     * before each span and at the end. Example: "a **b** c" gives ("a ", style), ("b", bold) from
     * the recursive call, then (" c", style).
     */
    private static void parse(String text, int from, int to, Style style, List<Marker> markers, BetterChatConfig config, List<TextRun> out, int depth) {
        StringBuilder buffer = new StringBuilder();
        int i = from;
        while (i < to) {
            char c = text.charAt(i);
            // A backslash before a marker character or another backslash emits that character and
            // skips both, so \*x* stays *x*.
            if (c == '\\' && i + 1 < to && isMarkerChar(text.charAt(i + 1), markers)) {
                buffer.append(text.charAt(i + 1));
                i += 2;
                continue;
            }
            // Links run to the next whitespace, so their underscores and asterisks never format.
            int linkEnd = skipLink(text, i, to);
            if (linkEnd > i) {
                buffer.append(text, i, linkEnd);
                i = linkEnd;
                continue;
            }
            // If the first fitting token has no closer, only one character is kept literally and
            // the next position is tried, possibly with a shorter token.
            Marker marker = depth < MAX_NESTING ? matchOpening(text, i, to, markers) : null;
            if (marker != null) {
                int contentStart = i + marker.token().length();
                int closeAt = findClosing(text, contentStart, to, marker, i);
                if (closeAt >= 0) {
                    flush(buffer, style, out);
                    Style inner = marker.style().apply(style);
                    String content = text.substring(contentStart, closeAt);
                    if (marker.recurse()) {
                        parse(text, contentStart, closeAt, inner, markers, config, out, depth + 1);
                    } else {
                        out.add(new TextRun(content, spoilerAware(marker, inner, content, config)));
                    }
                    i = closeAt + marker.token().length();
                    continue;
                }
            }
            buffer.append(c);
            i++;
        }
        flush(buffer, style, out);
    }

    /**
     * Adds a hover tooltip showing the spoiler's content unless the style already has a hover
     * event.
     */
    private static Style spoilerAware(Marker marker, Style style, String content, BetterChatConfig config) {
        if ("||".equals(marker.token()) && style.getHoverEvent() == null) {
            return style.withHoverEvent(new HoverEvent.ShowText(Component.literal(content)));
        }
        return style;
    }

    private static void flush(StringBuilder buffer, Style style, List<TextRun> out) {
        if (!buffer.isEmpty()) {
            out.add(new TextRun(buffer.toString(), style));
            buffer.setLength(0);
        }
    }

    /**
     * An opener needs a non-whitespace character after the token within the range; the
     * word-boundary lookback reads the whole text, so it can see characters before from.
     */
    private static Marker matchOpening(String text, int at, int to, List<Marker> markers) {
        for (Marker marker : markers) {
            String token = marker.token();
            if (at + token.length() < to && text.startsWith(token, at)) {
                char first = text.charAt(at + token.length());
                if (Character.isWhitespace(first)) continue;
                if (marker.wordBoundary() && at > 0 && isWordChar(text.charAt(at - 1))) { // underscores inside words (snake_case) don't open a marker
                    continue;
                }
                return marker;
            }
        }
        return null;
    }

    /**
     * Starts one past contentStart, so spans are never empty, and accepts a token not preceded by
     * backslash or whitespace. A candidate followed by the token's first character is skipped: for
     * * on "*a**" the close is index 3, giving content "a*".
     */
    private static int findClosing(String text, int contentStart, int to, Marker marker, int openAt) {
        String token = marker.token();
        for (int j = contentStart + 1; j + token.length() <= to; j++) {
            if (text.startsWith(token, j) && text.charAt(j - 1) != '\\' && !Character.isWhitespace(text.charAt(j - 1))) {
                int after = j + token.length();
                if (marker.wordBoundary() && after < to && isWordChar(text.charAt(after))) {
                    continue;
                }
                if (after < to && text.charAt(after) == token.charAt(0)) {
                    continue;
                }
                return j;
            }
        }
        return -1;
    }

    private static int skipLink(String text, int at, int to) {
        if (!text.startsWith("http://", at) && !text.startsWith("https://", at)) {
            return at;
        }
        int end = at;
        while (end < to && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return end;
    }

    private static boolean isMarkerChar(char c, List<Marker> markers) {
        for (Marker marker : markers) {
            if (marker.token().charAt(0) == c) {
                return true;
            }
        }
        return c == '\\';
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** Marker text removed, content kept. */
    public static String strip(String text, BetterChatConfig config) {
        if (!config.formattingEnabled) {
            return text;
        }
        // Parses from an empty style and joins the texts: "**a** \_b" gives "a _b".
        List<TextRun> out = new ArrayList<>();
        parse(text, 0, text.length(), Style.EMPTY, buildMarkers(config), config, out, 0);
        StringBuilder formatStripped = new StringBuilder();
        for (TextRun run : out) {
            formatStripped.append(run.text());
        }
        return formatStripped.toString();
    }
}
