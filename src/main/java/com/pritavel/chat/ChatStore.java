package com.pritavel.chat;

import com.pritavel.config.ConfigManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side record of received messages. The size cap lives in config and is enforced
 * at insert time, so a trimmed message is gone.
 */
public final class ChatStore {

    private final Deque<ChatEntry> entries = new ArrayDeque<>();
    private long nextId = 1;

    public long nextId() {
        return nextId++;
    }

    public void add(ChatEntry entry) {
        entries.addLast(entry);
        trim();
    }

    public void trim() {
        int limit = ConfigManager.get().historyLimit;
        while (entries.size() > limit) {
            entries.removeFirst();
        }
    }

    public void clear() {
        entries.clear();
    }

    public int size() {
        return entries.size();
    }

    /** Snapshot in chronological order (oldest first). */
    public List<ChatEntry> snapshot() {
        return new ArrayList<>(entries);
    }

    /**
     * Filter by tab and a free-text query (case-insensitive substring match against the
     * plain text). Returns chronological order, newest last - the way the HUD reads.
     */
    public List<ChatEntry> query(String searchText, @Nullable ChatTab tab) {
        String needle = searchText == null ? "" : searchText.trim().toLowerCase(Locale.ROOT);
        List<ChatEntry> result = new ArrayList<>();
        for (ChatEntry entry : entries) {
            if (tab != null && !tab.accepts(entry)) {
                continue;
            }
            if (!needle.isEmpty() && !entry.matches(needle)) {
                continue;
            }
            result.add(entry);
        }
        return result;
    }
}
