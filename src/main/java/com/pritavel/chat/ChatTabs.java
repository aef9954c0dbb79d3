package com.pritavel.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The tabs shown in the chat UI: "All", "Chat", "DM" and "System". "All" is the default,
 * and "DM" is shown only once a private message has been seen.
 */
public final class ChatTabs {

    private List<ChatTab> tabs = new ArrayList<>();
    private String activeId = "all";
    /** The DM tab appears only once a private message has been seen. */
    private boolean seenPrivate;

    public ChatTabs() {
        rebuild();
    }

    /** Re-evaluate which optional tabs exist. */
    public void rebuild() {
        List<ChatTab> list = new ArrayList<>(4);
        list.add(ChatTab.everything());
        list.add(ChatTab.forCategories("chat", EnumSet.of(MessageCategory.CHAT)));
        // Only once a private message has actually been seen.
        if (seenPrivate) {
            list.add(ChatTab.forCategories("dm", EnumSet.of(MessageCategory.PRIVATE)));
        }
        list.add(ChatTab.forCategories("system", EnumSet.of(MessageCategory.SYSTEM)));
        this.tabs = List.copyOf(list);

        if (findTab(activeId) == null) {
            activeId = "all";
        }
    }

    /** Note a category so dependent tabs appear. Returns true if the tab set changed. */
    public boolean noteCategory(MessageCategory category) {
        boolean changed = false;
        if (category == MessageCategory.PRIVATE && !seenPrivate) {
            seenPrivate = true;
            changed = true;
        }
        if (changed) {
            rebuild();
        }
        return changed;
    }

    public List<ChatTab> tabs() {
        return tabs;
    }

    public ChatTab active() {
        ChatTab tab = findTab(activeId);
        return tab != null ? tab : tabs.get(0);
    }

    public boolean isActive(ChatTab tab) {
        return tab.id().equals(active().id());
    }

    public void setActive(ChatTab tab) {
        this.activeId = tab.id();
    }

    private @Nullable ChatTab findTab(String id) {
        for (ChatTab tab : tabs) {
            if (tab.id().equals(id)) {
                return tab;
            }
        }
        return null;
    }
}
