package com.pritavel.chat;

import java.util.Set;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A named view over the history. Tabs only filter what is <em>shown</em>.
 *
 * <p>A tab is either "everything" or the set of categories it displays.
 */
public final class ChatTab {

    private final String id;
    private final @Nullable Set<MessageCategory> categories;

    private ChatTab(String id, @Nullable Set<MessageCategory> categories) {
        this.id = id;
        this.categories = categories;
    }

    public static ChatTab everything() {
        return new ChatTab("all", null);
    }

    public static ChatTab forCategories(String id, Set<MessageCategory> categories) {
        return new ChatTab(id, categories);
    }

    public String id() {
        return id;
    }

    /** Translatable label. */
    public Component label() {
        return Component.translatable("betterchat.tab." + id);
    }

    public Component description() {
        return Component.translatable("betterchat.tab." + id + ".description");
    }

    /** Whether the tab displays every category. */
    public boolean isEverything() {
        return categories == null;
    }

    public boolean accepts(ChatEntry entry) {
        return categories == null || categories.contains(entry.category());
    }
}
