/*
 * Checks EmojiFormatter, which turns :name: shortcodes into emoji glyphs or item sprites according
 * to a config, and EmojiRegistry's ranked search. The formatter reads the test's own config, but
 * search reads ConfigManager's shared one, so pack switches reach search only through
 * ConfigManager.get(). The registry is loaded once for the class.
 */
package com.pritavel.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.BetterChatConfig.ItemEmojiSize;
import com.pritavel.config.ConfigManager;
import com.pritavel.config.ConfigSandbox;

import java.util.List;

import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Shortcodes turned into emoji by EmojiFormatter, and EmojiRegistry's search. */
class EmojiTest {

    /**
     * Built from code points with Character.toChars, since each emoji takes two chars in a String.
     */
    private static final String SMILE = new String(Character.toChars(0x1F604));
    private static final String THUMBSUP = new String(Character.toChars(0x1F44D));
    /**
     * The character an item sprite reads as once runs are flattened to plain text.
     */
    private static final String SPRITE = "\uFFFC";

    /**
     * A fresh config for each test, separate from ConfigManager's, and passed straight to
     * EmojiFormatter.
     */
    private final BetterChatConfig config = new BetterChatConfig();

    @BeforeAll
    static void load() {
        EmojiRegistry.load();
    }

    @BeforeEach
    void reset() throws Exception {
        ConfigSandbox.reset();
    }

    private String format(String text) {
        // Flattens the formatted runs to one string, so tests can compare the visible text.
        return TextRuns.plain(EmojiFormatter.apply(new TextRun(text, Style.EMPTY), config));
    }

    private static List<String> search(String query, int limit) {
        return EmojiRegistry.search(query, limit).stream().map(Emoji::name).toList();
    }

    @Test
    void knownShortcodesBecomeGlyphs() {
        List<TextRun> runs = EmojiFormatter.apply(new TextRun("hi :smile:!", Style.EMPTY.withInsertion("Alex")), config);
        // The shortcode splits the run in three. The middle run holds the glyph in the registry's
        // font, keeps the surrounding insertion, and shows the typed shortcode on hover. Names
        // match case-insensitively, and +1 and THUMBSUP give the same glyph.
        assertEquals(SMILE, runs.get(1).text());
        assertEquals(EmojiRegistry.style().getFont(), runs.get(1).style().getFont());
        assertEquals("Alex", runs.get(1).style().getInsertion());
        assertEquals(":smile:", ((HoverEvent.ShowText) runs.get(1).style().getHoverEvent()).value().getString());
        assertEquals("hi " + THUMBSUP + THUMBSUP + "!", format("hi :+1::THUMBSUP:!"));
    }

    @Test
    void unknownAndSwitchedOffShortcodesStayAsTyped() {
        // A clock time such as 12:30:45 and the unknown :nope: are no shortcodes, so the same
        // single run comes back.
        TextRun run = new TextRun("at 12:30:45 :nope:", Style.EMPTY);
        assertEquals(List.of(run), EmojiFormatter.apply(run, config));
        // emojiEnabled switches the Unicode glyphs and minecraftEmojiEnabled the item sprites,
        // each without touching the other.
        config.emojiEnabled = false;
        assertEquals(":smile: " + SPRITE + " ", format(":smile: :diamond:"));
        config.emojiEnabled = true;
        config.minecraftEmojiEnabled = false;
        assertEquals(SMILE + " :diamond:", format(":smile: :diamond:"));
        config.emojiEnabled = false;
        assertEquals(":smile: :diamond:", format(":smile: :diamond:"));
    }

    @Test
    void spritesArePaddedBySize() {
        // At the default size a sprite is followed by one space, LARGE adds two and SMALL none,
        // while Unicode glyphs get no padding.
        assertEquals(SPRITE + " x" + SMILE + "x", format(":diamond:x:smile:x"));
        config.itemEmojiSize = ItemEmojiSize.LARGE;
        assertEquals(SPRITE + "  x", format(":diamond:x"));
        config.itemEmojiSize = ItemEmojiSize.SMALL;
        assertEquals(SPRITE + "x", format(":diamond:x"));
    }

    @Test
    void searchRanksThenSortsByName() {
        // A leading colon and case are ignored. For "ap", apple starts with the query, clap to zap
        // contain it in name order, and thumbsup and blush, whose names lack it, come last. An
        // empty query lists names in order up to the limit.
        assertEquals(List.of("heart", "heart_eyes", "heart_full"), search(":Heart", 10));
        assertEquals(List.of("apple", "clap", "golden_apple", "red_apple", "zap", "thumbsup", "blush"), search("ap", 7));
        assertEquals(List.of("angry", "apple", "blush"), search("", 3));
    }

    @Test
    void searchSkipsSwitchedOffPacks() {
        ConfigManager.get().minecraftEmojiEnabled = false;
        // With item sprites off, only burger matches "food". With Unicode emoji off, the exact
        // name food leads, followed by the item entries in name order.
        assertEquals(List.of("burger"), search("food", 10));
        assertEquals(List.of("angry", "blush", "bulb"), search("", 3));
        ConfigManager.get().minecraftEmojiEnabled = true;
        ConfigManager.get().emojiEnabled = false;
        assertEquals(List.of("food", "apple", "bread", "cookie"), search("food", 10));
    }

    @Test
    void partialShortcodeStartsAtTheLastColon() {
        // Returns the index of the colon that starts an unfinished shortcode: "x :th_+-1" gives 2,
        // so _, + and - count as shortcode characters. A closed shortcode followed by a space, or
        // no colon at all, gives -1.
        assertEquals(3, EmojiFormatter.partialShortcodeStart("hi :smi"));
        assertEquals(2, EmojiFormatter.partialShortcodeStart("x :th_+-1"));
        assertEquals(-1, EmojiFormatter.partialShortcodeStart("hi :smile: x"));
        assertEquals(-1, EmojiFormatter.partialShortcodeStart("no colon"));
    }
}
