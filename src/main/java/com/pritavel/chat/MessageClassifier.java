/*
 * Sorts incoming chat lines into the MessageCategory values PRIVATE, SYSTEM or CHAT, and answers
 * related questions about a line: who sent it, whether it counts as conversation, and where its
 * body starts. classify checks the component's translation key first, then plain-text patterns,
 * and only then falls back on whether a sender can be found. Two depth-limited tree walks, one for
 * translation keys and one for style insertions, are shared by classify, extractSender and
 * isConversational. SPEAKER is shared by extractSender and bodyStart, so both agree on where the
 * speaker ends.
 */
package com.pritavel.chat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.jetbrains.annotations.Nullable;

/**
 * Decides what kind of thing a line of chat is.
 *
 * <p>This leans on two signals: the translation key of the message itself,
 * and the shape of the line that was sent.
 */
public final class MessageClassifier {

    /** Translation keys of the vanilla private-message display. */
    private static final List<String> PRIVATE_KEYS = List.of(
            "commands.message.display.incoming",
            "commands.message.display.outgoing");

    /** Server announcements. */
    private static final List<String> ANNOUNCEMENT_KEYS = List.of(
            "chat.type.announcement");

    /**
     * Last-resort guesses for servers that format private messages themselves.
     * Every pattern has to be specific enough to leave public chat alone.
     */
    private static final List<Pattern> PRIVATE_PATTERNS = List.of(
            Pattern.compile("(?i)^\\[?(msg|dm|whisper|pm)\\]?\\s"),
            Pattern.compile("(?i)\\bwhispers to you\\b"),
            Pattern.compile("(?i)^\\s*(from|to)\\s+\\w+\\s*[:>-]"),
            Pattern.compile("(?i)\\s->\\s(me|you)\\b"));

    /** The speaker's name at the start of a line, past any bracketed tags. */
    private static final Pattern SPEAKER = Pattern.compile("^(?:\\[[^\\]]{0,32}\\]\\s*|\\*+\\s*)*[<\\[]?([A-Za-z0-9_]{3,16})[>\\]]?\\s*[:>»]");

    private MessageClassifier() {
    }

    /**
     * Works out which category a message belongs to.
     *
     * @param message     the component as it arrived
     * @param plain       its plain-text form
     * @param fromSystem  whether it came through the system-message packet
     *                    rather than the signed chat path
     */
    public static MessageCategory classify(Component message, String plain, boolean fromSystem) {
        // Only the first key found is used, and a translatable at the top level returns at once,
        // so keys in its siblings are never consulted.
        String key = findTranslationKey(message, 0);

        // A known key decides the category outright; any other key falls through to the text
        // checks, so an unrecognised translation still gets pattern matching.
        if (key != null) {
            if (PRIVATE_KEYS.contains(key)) {
                return MessageCategory.PRIVATE;
            }
            if (ANNOUNCEMENT_KEYS.contains(key)) {
                return MessageCategory.SYSTEM;
            }
        }

        // These patterns apply to signed chat as well, so a player line such as "To Steve: hi" is
        // filed as PRIVATE even when it did not arrive as a system message.
        for (Pattern pattern : PRIVATE_PATTERNS) {
            if (pattern.matcher(plain).find()) {
                return MessageCategory.PRIVATE;
            }
        }

        // A system message with a recognisable sender is still chat; without
        // one it is server output like "[DoubleXP Booster]: 60 minutes remaining".
        if (fromSystem) {
            return extractSender(message, plain) != null ? MessageCategory.CHAT : MessageCategory.SYSTEM;
        }

        return MessageCategory.CHAT;
    }

    /**
     * Digs through the component tree for the translation key it was built
     * from, searching siblings as well as the top level.
     */
    private static @Nullable String findTranslationKey(Component text, int depth) {
        // Depths 0 through 8 are examined, nine levels in all, so a very deep tree stops the
        // recursion instead of growing the stack.
        if (depth > 8) {
            return null;
        }

        // Only siblings are walked, not the arguments of a translatable, so the outermost
        // translatable reached first wins.
        if (text.getContents() instanceof TranslatableContents translatable) {
            return translatable.getKey();
        }

        for (Component sibling : text.getSiblings()) {
            String key = findTranslationKey(sibling, depth + 1);
            if (key != null) {
                return key;
            }
        }

        return null;
    }

    /**
     * Finds the name of the sender. An insertion holding a player name is
     * tried first; the speaker at the start of the line is the fallback.
     */
    public static @Nullable String extractSender(Component message, String plain) {
        // A matching insertion anywhere in the tree takes precedence over anything the visible
        // text says.
        String insertion = findInsertion(message, 0);
        if (insertion != null) {
            return insertion;
        }

        Matcher matcher = SPEAKER.matcher(plain);
        // Example: "[VIP] <Steve> hello" skips the bracketed tag and yields Steve; a line with no
        // name before a colon, > or » gives null.
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Whether a message belongs in conversation. Private messages always do;
     * server events and system messages never do.
     */
    public static boolean isConversational(Component message, MessageCategory category) {
        // This is checked before the key, because the vanilla private-message keys begin with
        // "commands." and would otherwise be treated as server events.
        if (category == MessageCategory.PRIVATE) {
            return true;
        }

        // Deaths, joins, advancements and command feedback are server events.
        String key = findTranslationKey(message, 0);
        if (key != null && isServerEvent(key)) {
            return false;
        }

        // With no event key, only the category decides: CHAT is conversational and SYSTEM is not.
        return category != MessageCategory.SYSTEM;
    }

    private static boolean isServerEvent(String key) {
        // These are prefix tests, so any key under these roots counts, including every death
        // message variant.
        return key.startsWith("death.")
                || key.startsWith("multiplayer.player.")
                || key.startsWith("chat.type.advancement")
                || key.startsWith("commands.");
    }

    /** Where the body of a message starts, past the leading speaker. */
    public static int bodyStart(String plain) {
        Matcher matcher = SPEAKER.matcher(plain);
        // Returns the index just past the speaker's separator. Example: for "[VIP] <Steve> hello"
        // the match ends after ">" at 13, so the body keeps its leading space; with no speaker the
        // whole line is body from 0.
        return matcher.find() ? matcher.end() : 0;
    }

    private static @Nullable String findInsertion(Component text, int depth) {
        if (depth > 8) {
            return null;
        }

        String insertion = text.getStyle().getInsertion();
        // Uses the same name shape as SPEAKER's group, three to sixteen letters, digits or
        // underscores, so other insertions are ignored and the search moves on to siblings.
        if (insertion != null && insertion.matches("[A-Za-z0-9_]{3,16}")) {
            return insertion;
        }

        for (Component sibling : text.getSiblings()) {
            String found = findInsertion(sibling, depth + 1);
            if (found != null) {
                return found;
            }
        }

        return null;
    }
}
