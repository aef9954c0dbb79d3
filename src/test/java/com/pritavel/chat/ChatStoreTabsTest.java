/*
 * Checks that ChatStore trims its history to the configured limit and filters it by text and tab,
 * and that ChatTabs adds the dm tab on demand and keeps a listed tab active. The limit is read
 * from the shared ConfigManager config, so every test first resets it through ConfigSandbox.
 */
package com.pritavel.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavel.config.ConfigManager;
import com.pritavel.config.ConfigSandbox;

import java.time.Instant;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The history kept by ChatStore and the tabs of ChatTabs. */
class ChatStoreTabsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * store.
     */
    private final ChatStore store = new ChatStore();

    @BeforeEach
    void reset() throws Exception {
        ConfigSandbox.reset();
    }

    private ChatEntry add(String text, MessageCategory category) {
        // Only text and category vary. The id comes from store.nextId(), so ids follow the store's
        // own counter, and the mention flag is false.
        ChatEntry entry = new ChatEntry(store.nextId(), Component.literal(text), category, null, null, null, Instant.now(), false, 0);
        store.add(entry);
        return entry;
    }

    private static List<String> ids(ChatTabs tabs) {
        return tabs.tabs().stream().map(ChatTab::id).toList();
    }

    @Test
    void historyLimitDropsTheOldest() {
        ConfigManager.get().historyLimit = 100;
        // 105 adds against a limit of 100 drop m0 to m4, so the snapshot runs oldest first from m5
        // to m104.
        for (int i = 0; i < 105; i++) {
            add("m" + i, MessageCategory.CHAT);
        }
        List<ChatEntry> kept = store.snapshot();
        assertEquals(100, kept.size());
        assertEquals("m5", kept.get(0).plain());
        assertEquals("m104", kept.get(99).plain());
    }

    @Test
    void queryByTextAndTab() {
        ChatEntry chat = add("<Alex> Hello there", MessageCategory.CHAT);
        ChatEntry dm = add("[Alex -> me] secret", MessageCategory.PRIVATE);
        ChatEntry system = add("Server restarting", MessageCategory.SYSTEM);
        // Matching ignores case and surrounding spaces. A null text or tab means no filter, and an
        // empty string with a tab filters by category alone. Results keep insertion order.
        assertEquals(List.of(chat), store.query("HELLO", null));
        assertEquals(List.of(chat, dm), store.query("  alex ", null));
        assertEquals(List.of(chat, dm, system), store.query(null, null));
        assertEquals(List.of(system), store.query("", ChatTab.forCategories("system", EnumSet.of(MessageCategory.SYSTEM))));
        assertEquals(List.of(dm), store.query("alex", ChatTab.forCategories("dm", EnumSet.of(MessageCategory.PRIVATE))));
    }

    @Test
    void dmTabAppearsOnlyAfterAPrivateMessage() {
        ChatTabs tabs = new ChatTabs();
        // noteCategory returns true only when it adds a tab. Chat and system exist from the start,
        // the first private message inserts dm between them, and a second one adds nothing.
        assertFalse(tabs.noteCategory(MessageCategory.CHAT));
        assertFalse(tabs.noteCategory(MessageCategory.SYSTEM));
        assertEquals(List.of("all", "chat", "system"), ids(tabs));
        assertTrue(tabs.noteCategory(MessageCategory.PRIVATE));
        assertEquals(List.of("all", "chat", "dm", "system"), ids(tabs));
        assertFalse(tabs.noteCategory(MessageCategory.PRIVATE));
    }

    @Test
    void activeTabFallsBackToAllWhenItsTabIsGone() {
        ChatTabs tabs = new ChatTabs();
        // Selecting a tab that is not listed leaves all active. It stays all after rebuild and
        // after the dm tab appears, so the refused tab is not remembered.
        tabs.setActive(ChatTab.forCategories("dm", EnumSet.of(MessageCategory.PRIVATE)));
        assertEquals("all", tabs.active().id());
        tabs.rebuild();
        tabs.noteCategory(MessageCategory.PRIVATE);
        assertEquals("all", tabs.active().id());
    }
}
