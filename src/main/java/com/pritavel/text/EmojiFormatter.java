package com.pritavel.text;

import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

/**
 * Turns {@code :name:} shortcodes in chat into emoji glyphs as they reach the screen.
 *
 * <p>This is a pure text-to-run pass: it only splits a run and gives the glyph pieces their own style,
 * keeping the click event and insertion of the run they came from. Each glyph shows its shortcode when
 * hovered.
 */
public final class EmojiFormatter {
    /** A shortcode: a colon, one to thirty-two safe characters, a closing colon. */
    private static final Pattern SHORTCODE = Pattern.compile(":([a-zA-Z0-9_+-]{1,32}):");

    private EmojiFormatter() {
    }

    /**
     * Splits one formatted run at every known shortcode, returning the single run untouched when there is
     * nothing to do.
     */
    public static List<TextRun> apply(TextRun run, BetterChatConfig config) {
        if (!EmojiRegistry.isLoaded() || !config.emojiEnabled && !config.minecraftEmojiEnabled) {
            return List.of(run);
        }
        String text = run.text();
        if (text.indexOf(':') < 0) {
            return List.of(run);
        }
        Matcher matcher = SHORTCODE.matcher(text);
        List<TextRun> out = null;
        int copiedTo = 0;
        while (matcher.find()) {
            Emoji emoji = EmojiRegistry.enabledByName(matcher.group(1), config);
            if (emoji == null) {
                // Unknown names and emoji from a switched-off pack are left exactly as typed.
                continue;
            }
            if (out == null) {
                out = new ArrayList<>();
            }
            if (matcher.start() > copiedTo) {
                out.add(run.withText(text.substring(copiedTo, matcher.start())));
            }
            out.add(new TextRun(emoji.glyph(), glyphStyle(run.style(), emoji)));
            // Sprites can be drawn wider than their character cell, so they are followed by the
            // configured number of spaces.
            int padding = emoji.isSprite() ? config.itemEmojiSize.padding() : 0;
            if (padding > 0) {
                out.add(new TextRun(" ".repeat(padding), run.style()));
            }
            copiedTo = matcher.end();
        }
        if (out == null) {
            return List.of(run);
        }
        if (copiedTo < text.length()) {
            out.add(run.withText(text.substring(copiedTo)));
        }
        return out;
    }

    /** The emoji's style, keeping the run's click event and insertion, previewing the shortcode on hover. */
    private static Style glyphStyle(Style base, Emoji emoji) {
        return emoji.style()
                .withClickEvent(base.getClickEvent())
                .withInsertion(base.getInsertion())
                .withHoverEvent(new HoverEvent.ShowText(
                        Component.literal(emoji.shortcode()).withStyle(ChatFormatting.GRAY)));
    }

    /**
     * Returns the index of an uncompleted shortcode ending at the end of {@code before}, or {@code -1}.
     *
     * <p>The shortcode starts at the last colon and may only be followed by letters, digits, {@code _},
     * {@code +} or {@code -}.
     */
    public static int partialShortcodeStart(String before) {
        int colon = before.lastIndexOf(':');
        if (colon < 0) {
            return -1;
        }
        for (int i = colon + 1; i < before.length(); i++) {
            char c = before.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '+' && c != '-') {
                return -1;
            }
        }
        return colon;
    }

    /** Whether {@code text} holds at least one shortcode that resolves and is switched on. */
    public static boolean containsEmoji(String text) {
        if (!EmojiRegistry.isLoaded() || text.indexOf(':') < 0) {
            return false;
        }
        Matcher matcher = SHORTCODE.matcher(text);
        while (matcher.find()) {
            if (EmojiRegistry.enabledByName(matcher.group(1), ConfigManager.get()) != null) {
                return true;
            }
        }
        return false;
    }
}
