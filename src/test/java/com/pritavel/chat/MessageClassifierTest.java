/*
 * Pins down MessageClassifier's rules: how a line is sorted into CHAT, PRIVATE or SYSTEM, how the
 * sender name is found, where the body begins after the speaker, and which lines count as
 * conversation. Translation keys in the component are checked before plain-text patterns. The
 * fromSystem flag lets a game message still count as chat when a speaker can be seen.
 */
package com.pritavel.chat;

import static com.pritavel.chat.MessageCategory.CHAT;
import static com.pritavel.chat.MessageCategory.PRIVATE;
import static com.pritavel.chat.MessageCategory.SYSTEM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

/** The rules MessageClassifier sorts, names and splits chat lines by. */
class MessageClassifierTest {

    /**
     * Passes the same string as a literal component and as plain text, so no translation key is
     * present and only the text patterns and the fromSystem flag can decide.
     */
    private static MessageCategory classify(String plain, boolean fromSystem) {
        return MessageClassifier.classify(Component.literal(plain), plain, fromSystem);
    }

    private static Component key(String key) {
        return Component.translatable(key);
    }

    @Test
    void knownTranslationKeysDecideOutright() {
        // Known keys outrank the text, even as a sibling under an empty literal. The announcement
        // key gives SYSTEM although "<Server> hi" looks like chat, while an unknown key falls
        // through to the text, where "To Steve:" reads as a whisper.
        assertEquals(PRIVATE, MessageClassifier.classify(key("commands.message.display.incoming"), "Alex: hi", false));
        assertEquals(PRIVATE, MessageClassifier.classify(Component.literal("")
                .append(key("commands.message.display.outgoing")), "Alex: hi", false));
        assertEquals(SYSTEM, MessageClassifier.classify(key("chat.type.announcement"), "<Server> hi", false));
        assertEquals(PRIVATE, MessageClassifier.classify(key("other.key"), "To Steve: hi", false));
    }

    @Test
    void privateMessagePatternsMatchOnlyWhispers() {
        for (String line : new String[] {"[PM] Alex: hi", "Alex whispers to you: hi", "From Alex: hi", "[Alex -> me] hi"}) {
            assertEquals(PRIVATE, classify(line, false), line);
        }
        // Near misses that must stay CHAT: "dm" at the start of a word, "to" inside a sentence, a
        // capitalised word before a colon, and an arrow outside brackets.
        for (String line : new String[] {"dmg is high", "<Alex> I went to the shop", "Tomorrow: rain", "<Alex> a -> b"}) {
            assertEquals(CHAT, classify(line, false), line);
        }
    }

    @Test
    void systemLinesAreChatOnlyWithASpeaker() {
        // A system line becomes CHAT only with a visible speaker, either "Steve:" after a tag or a
        // name insertion on the style. A bracketed tag followed by a colon is not a speaker, and
        // the same line not from the system stays CHAT.
        assertEquals(CHAT, classify("[VIP] Steve: hello", true));
        assertEquals(CHAT, MessageClassifier.classify(Component.literal("hello").setStyle(Style.EMPTY.withInsertion("Alex")), "hello", true));
        assertEquals(SYSTEM, classify("[DoubleXP Booster]: 60 minutes remaining", true));
        assertEquals(CHAT, classify("[DoubleXP Booster]: 60 minutes remaining", false));
    }

    @Test
    void senderComesFromANameInsertionBeforeTheText() {
        String plain = "[VIP] <Steve> hello";
        // Without an insertion the name is taken from the angle brackets. An insertion on the
        // styled name wins over the text, but one beginning with "/" is a command and is ignored.
        // A line with no speaker gives null.
        assertEquals("Steve", MessageClassifier.extractSender(Component.literal(plain), plain));
        Component named = Component.literal("[VIP] ")
                .append(Component.literal("<Steve>").setStyle(Style.EMPTY.withInsertion("Alex"))).append(Component.literal(" hello"));
        assertEquals("Alex", MessageClassifier.extractSender(named, plain));
        Component command = Component.literal(plain).setStyle(Style.EMPTY.withInsertion("/msg Alex"));
        assertEquals("Steve", MessageClassifier.extractSender(command, plain));
        assertNull(MessageClassifier.extractSender(Component.literal("hello world"), "hello world"));
    }

    @Test
    void bodyStartsPastTheSpeaker() {
        // "[VIP] <Steve>" takes indices 0 to 12, so the body starts at 13, on the space after the
        // closing bracket. A line with no speaker starts at 0.
        assertEquals(13, MessageClassifier.bodyStart("[VIP] <Steve> hello"));
        assertEquals(0, MessageClassifier.bodyStart("hello world"));
    }

    @Test
    void serverEventsAreNotConversation() {
        // Death, join, advancement and command keys are not conversation even when categorised as
        // CHAT, while the whisper and plain chat keys are, and a keyless SYSTEM line is not.
        for (String event : new String[] {"death.attack.lava", "multiplayer.player.joined", "chat.type.advancement.task", "commands.time.set"}) {
            assertFalse(MessageClassifier.isConversational(key(event), CHAT), event);
        }
        assertTrue(MessageClassifier.isConversational(key("commands.message.display.incoming"), PRIVATE));
        assertTrue(MessageClassifier.isConversational(key("chat.type.text"), CHAT));
        assertFalse(MessageClassifier.isConversational(Component.literal("hi"), SYSTEM));
    }
}
