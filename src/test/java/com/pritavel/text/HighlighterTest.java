/*
 * Checks Highlighter, whose patterns are built by rebuild from a config and the player's name and
 * then used by mentionsSelf, matchesKeyword and apply, so rebuild must come before the others.
 * apply also takes the config for colours and the index from which mentions of the player are
 * highlighted.
 */
package com.pritavel.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavel.config.BetterChatConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

/** How Highlighter finds and colours mentions and keywords. */
class HighlighterTest {

    private static final Style SELF = Style.EMPTY.withColor(ChatFormatting.YELLOW).withBold(true);

    private final BetterChatConfig config = new BetterChatConfig();

    private List<TextRun> apply(String text, int selfFrom) {
        return Highlighter.apply(new TextRun(text, Style.EMPTY), config, selfFrom);
    }

    private static TextRun run(String text, Style style) {
        return new TextRun(text, style);
    }

    @Test
    void wholeWordsWithOptionalAtIgnoringCase() {
        config.mentionAliases.add("Stevie");
        config.keywords.add("diamond");
        Highlighter.rebuild(config, "Steve");
        // Whole words only, with an optional @ and any case. A letter, digit or underscore right
        // before or after the name stops the match, which is why steve_1 and @Steve2 fail.
        for (String text : new String[] {"hi Steve", "@steve!", "STEVIE?"}) {
            assertTrue(Highlighter.mentionsSelf(text), text);
        }
        for (String text : new String[] {"Steven", "xSteve", "steve_1", "@Steve2"}) {
            assertFalse(Highlighter.mentionsSelf(text), text);
        }
        assertTrue(Highlighter.matchesKeyword("a DIAMOND!"));
        assertFalse(Highlighter.matchesKeyword("diamonds"));
        // apply splits the text into runs so that only the matched words are restyled, keeping the
        // @ inside the run.
        assertEquals(List.of(run("hi ", Style.EMPTY), run("@Steve", SELF), run(" ", Style.EMPTY),
                run("@Bob", Style.EMPTY.withColor(ChatFormatting.YELLOW)), run(" ", Style.EMPTY),
                run("Diamond", Style.EMPTY.withColor(ChatFormatting.AQUA))), apply("hi @Steve @Bob Diamond", 0));
    }

    @Test
    void emptyListsMatchNothing() {
        // A blank alias and an empty name leave no pattern to match, so nothing is found and the
        // text comes back as a single run.
        config.mentionAliases.add(" ");
        Highlighter.rebuild(config, "");
        assertFalse(Highlighter.mentionsSelf("hi, all."));
        assertFalse(Highlighter.matchesKeyword("hi, all."));
        TextRun run = run("hi, all.", Style.EMPTY);
        assertEquals(List.of(run), Highlighter.apply(run, config, 0));
    }

    @Test
    void selfMentionsOnlyFromTheGivenIndex() {
        Highlighter.rebuild(config, "Steve");
        // In "Steve: hi steve", index 6 is the space after the colon, so the leading speaker name
        // is skipped and only the second steve is styled. From index 0 the speaker is styled too.
        assertEquals(List.of(run("Steve: hi ", Style.EMPTY), run("steve", SELF)), apply("Steve: hi steve", 6));
        assertEquals(List.of(run("Steve", SELF), run(": hi", Style.EMPTY)), apply("Steve: hi", 0));
    }
}
