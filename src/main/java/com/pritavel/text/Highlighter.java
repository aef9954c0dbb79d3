package com.pritavel.text;

import com.pritavel.config.BetterChatConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

/**
 * Marks mentions of you, {@code @name} mentions and your keywords so they can be seen in a wall of chat.
 *
 * <p>Patterns are compiled in {@link #rebuild} rather than while highlighting. An empty word list yields no
 * pattern at all, since an empty alternation would match the empty string and colour every message.
 *
 * <p>Matching ignores case.
 */
public final class Highlighter {
    /** An {@code @name} mention of any player. */
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_]{1,16})");

    private static final ChatFormatting KEYWORD_COLOUR = ChatFormatting.AQUA;

    private static Pattern selfPattern;
    private static Pattern keywordPattern;

    private Highlighter() {
    }

    /** Recompiles the patterns from the player's name, mention aliases and keywords. */
    public static void rebuild(BetterChatConfig config, String selfName) {
        Set<String> names = new LinkedHashSet<>();
        if (selfName != null && !selfName.isBlank()) {
            names.add(selfName);
        }
        names.addAll(config.mentionAliases);
        selfPattern = alternation(names, true);
        keywordPattern = alternation(config.keywords, false);
    }

    private static Pattern alternation(Iterable<String> words, boolean allowAtPrefix) {
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word == null || word.isBlank()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(word.trim()));
        }
        if (sb.length() == 0) {
            return null;
        }
        String body = "(?:" + sb + ")";
        // A match must stand as a whole word; for names an optional leading "@" is part of the match.
        String regex = allowAtPrefix
                ? "(?<![A-Za-z0-9_])@?" + body + "(?![A-Za-z0-9_])"
                : "(?<![A-Za-z0-9_])" + body + "(?![A-Za-z0-9_])";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Colours the self mentions, {@code @name} mentions and keywords inside one formatted run.
     *
     * <p>Self mentions are only searched for from {@code selfFromIndex} on in each run.
     */
    public static List<TextRun> apply(TextRun run, BetterChatConfig config, int selfFromIndex) {
        List<TextRun> runs = List.of(run);
        runs = highlight(runs, selfPattern, s -> s.withColor(config.mentionColour).withBold(true), selfFromIndex);
        runs = highlight(runs, MENTION, s -> s.withColor(config.mentionColour), 0);
        runs = highlight(runs, keywordPattern, s -> s.withColor(KEYWORD_COLOUR), 0);
        return runs;
    }

    private static List<TextRun> highlight(List<TextRun> runs, Pattern pattern, StyleChange change, int fromIndex) {
        if (pattern == null) {
            return runs;
        }
        List<TextRun> out = null;
        for (int index = 0; index < runs.size(); index++) {
            TextRun run = runs.get(index);
            // Emoji glyph runs are passed through unchanged.
            if (EmojiRegistry.isGlyphStyle(run.style())) {
                if (out != null) {
                    out.add(run);
                }
                continue;
            }
            int start = Math.min(Math.max(fromIndex, 0), run.text().length());
            Matcher matcher = pattern.matcher(run.text());
            if (!matcher.find(start)) {
                if (out != null) {
                    out.add(run);
                }
                continue;
            }
            if (out == null) {
                out = new ArrayList<>(runs.subList(0, index));
            }
            int copiedTo = 0;
            do {
                if (matcher.start() > copiedTo) {
                    out.add(run.withText(run.text().substring(copiedTo, matcher.start())));
                }
                out.add(new TextRun(matcher.group(), change.apply(run.style())));
                copiedTo = matcher.end();
            } while (matcher.find());
            if (copiedTo < run.text().length()) {
                out.add(run.withText(run.text().substring(copiedTo)));
            }
        }
        return out == null ? runs : out;
    }

    /** Whether a plain-text message mentions you. */
    public static boolean mentionsSelf(String plainText) {
        return selfPattern != null && selfPattern.matcher(plainText).find();
    }

    /** Whether a plain-text message matches any of your keywords. */
    public static boolean matchesKeyword(String plainText) {
        return keywordPattern != null && keywordPattern.matcher(plainText).find();
    }

    private interface StyleChange {
        Style apply(Style style);
    }
}
