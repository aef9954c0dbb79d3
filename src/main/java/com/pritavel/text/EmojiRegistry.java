package com.pritavel.text;

import com.pritavel.BetterChat;
import com.pritavel.config.BetterChatConfig;
import com.pritavel.config.ConfigManager;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the emoji table read from the bundled data, with lookups by name, alias and codepoint, search, and
 * the check whether a run is an emoji run.
 */
public final class EmojiRegistry {
    private static final Gson GSON = new Gson();

    private static final String DATA_PATH = "/assets/betterchat/emoji/emoji.json";

    private static List<Emoji> all = List.of();
    private static List<Emoji> alphabetical = List.of();
    private static Map<String, Emoji> byLookup = Map.of();
    private static Map<Integer, Emoji> byCodepoint = Map.of();
    private static List<String> categories = List.of();
    private static Set<Identifier> ourSprites = Set.of();
    private static Style style = Style.EMPTY;

    private EmojiRegistry() {
    }

    private static class Table {
        int version;
        String font;
        List<Entry> emoji = List.of();
    }

    private static class Entry {
        String name;
        int codepoint;
        String category;
        List<String> aliases = List.of();
        List<String> keywords = List.of();
        String pack = "default";
        String sprite;
    }

    /** Parses {@value #DATA_PATH}; on failure emoji stay disabled. */
    public static void load() {
        try (InputStream in = EmojiRegistry.class.getResourceAsStream(DATA_PATH)) {
            if (in == null) {
                BetterChat.LOGGER.error("Emoji table {} is missing from the jar; emoji are disabled", DATA_PATH);
                return;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                install(GSON.fromJson(reader, Table.class));
            }
        } catch (Exception e) {
            BetterChat.LOGGER.error("Could not read the emoji table; emoji are disabled", e);
        }
    }

    private static void install(Table table) {
        List<Emoji> list = new ArrayList<>(table.emoji.size());
        Map<String, Emoji> lookup = new HashMap<>();
        Map<Integer, Emoji> codepoints = new HashMap<>();
        Map<String, Boolean> seenCategories = new LinkedHashMap<>();

        for (Entry entry : table.emoji) {
            Emoji emoji = new Emoji(entry.name, entry.codepoint, entry.category, List.copyOf(entry.aliases),
                    List.copyOf(entry.keywords),
                    entry.pack == null ? "default" : entry.pack,
                    entry.sprite);
            list.add(emoji);
            // Names always take their lookup; an alias only takes one nothing has claimed yet.
            lookup.put(entry.name, emoji);
            for (String alias : entry.aliases) {
                lookup.putIfAbsent(alias, emoji);
            }
            // Sprite emoji have no character, so there is nothing to find one by.
            if (emoji.codepoint() != 0) {
                codepoints.put(entry.codepoint, emoji);
            }
            seenCategories.put(entry.category, Boolean.TRUE);
        }
        // The sprite ids our emoji use, so rendering can tell our sprites, which follow the size setting,
        // from everything else.
        Set<Identifier> sprites = new HashSet<>();
        for (Emoji emoji : list) {
            if (emoji.isSprite() && emoji.itemId() != null) {
                sprites.add(Identifier.withDefaultNamespace("item/" + emoji.itemId()));
            } else if (emoji.guiSprite() != null) {
                sprites.add(Identifier.withDefaultNamespace(emoji.guiSprite()));
            }
        }
        ourSprites = Set.copyOf(sprites);

        all = List.copyOf(list);
        alphabetical = list.stream().sorted(Comparator.comparing(Emoji::name)).toList();
        byLookup = Map.copyOf(lookup);
        byCodepoint = Map.copyOf(codepoints);
        categories = List.copyOf(seenCategories.keySet());

        String font = table.font == null ? "betterchat:emoji" : table.font;
        style = Style.EMPTY
                .withFont(new FontDescription.Resource(Identifier.parse(font)))
                .withShadowColor(0);
        BetterChat.LOGGER.info("Loaded {} emoji in {} categories", all.size(), categories.size());
    }

    public static boolean isLoaded() {
        return !all.isEmpty();
    }

    public static List<Emoji> all() {
        return all;
    }

    public static List<Emoji> alphabetical() {
        return alphabetical;
    }

    /** Whether this emoji's pack is switched on in the given config. */
    public static boolean isEnabled(Emoji emoji, BetterChatConfig config) {
        return emoji.isMinecraftPack() ? config.minecraftEmojiEnabled : config.emojiEnabled;
    }

    /** Whether this emoji's pack is switched on in the current config. */
    public static boolean isEnabled(Emoji emoji) {
        return isEnabled(emoji, ConfigManager.get());
    }

    /** Looks up a name or alias and answers only when that emoji is currently allowed. */
    public static @Nullable Emoji enabledByName(String nameOrAlias, BetterChatConfig config) {
        Emoji emoji = byName(nameOrAlias);
        return emoji != null && isEnabled(emoji, config) ? emoji : null;
    }

    public static List<String> categories() {
        return categories;
    }

    /** The style that draws text in the emoji font. */
    public static Style style() {
        return style;
    }

    /**
     * True for a run drawn in the emoji font or with an atlas sprite font, so it is left as it is rather
     * than recoloured or restyled. Matched by the font rather than the whole style.
     */
    public static boolean isGlyphStyle(Style candidate) {
        FontDescription candidateFont = candidate.getFont();
        if (candidateFont == null) {
            return false;
        }
        if (candidateFont.equals(style.getFont())) {
            return true;
        }
        return candidateFont instanceof FontDescription.AtlasSprite;
    }

    /**
     * The pixel size a sprite should be drawn at: the configured size for our emoji sprites, 8 for
     * anything else.
     */
    public static float spriteSizeFor(Identifier spriteId) {
        return ourSprites.contains(spriteId) ? ConfigManager.get().itemEmojiSize.pixels : 8.0f;
    }

    public static @Nullable Emoji byName(String nameOrAlias) {
        return byLookup.get(nameOrAlias.toLowerCase(Locale.ROOT));
    }

    public static @Nullable Emoji byCodepoint(int codepoint) {
        return byCodepoint.get(codepoint);
    }

    /** The glyph as a chat {@link Component}. */
    public static Component glyphText(Emoji emoji) {
        return Component.literal(emoji.glyph()).setStyle(emoji.style());
    }

    /**
     * Ranks the enabled emoji against a query, best first.
     *
     * <p>An empty query is answered with the first {@code limit} enabled emoji in alphabetical order.
     *
     * <p>Ties break alphabetically by name.
     */
    public static List<Emoji> search(String rawQuery, int limit) {
        String query = rawQuery.toLowerCase(Locale.ROOT).replace(":", "").trim();
        if (query.isEmpty()) {
            List<Emoji> enabled = new ArrayList<>(alphabetical.size());
            for (Emoji emoji : alphabetical) {
                if (!isEnabled(emoji)) {
                    continue;
                }
                enabled.add(emoji);
                if (enabled.size() == limit) {
                    break;
                }
            }
            return enabled;
        }

        record Ranked(Emoji emoji, int rank) {
        }

        List<Ranked> hits = new ArrayList<>();
        for (Emoji emoji : all) {
            if (!isEnabled(emoji)) {
                continue;
            }
            int rank = rank(emoji, query);
            if (rank < Integer.MAX_VALUE) {
                hits.add(new Ranked(emoji, rank));
            }
        }
        hits.sort(Comparator.comparingInt(Ranked::rank).thenComparing(r -> r.emoji().name()));
        List<Emoji> out = new ArrayList<>(Math.min(limit, hits.size()));
        for (int i = 0; i < hits.size() && out.size() < limit; i++) {
            out.add(hits.get(i).emoji());
        }
        return out;
    }

    private static int rank(Emoji emoji, String query) {
        if (emoji.name().equals(query)) {
            return 0;
        }
        if (emoji.name().startsWith(query)) {
            return 1;
        }
        for (String alias : emoji.aliases()) {
            if (alias.equals(query)) {
                return 2;
            }
            if (alias.startsWith(query)) {
                return 3;
            }
        }
        if (emoji.name().contains(query)) {
            return 4;
        }
        for (String keyword : emoji.keywords()) {
            if (keyword.startsWith(query)) {
                return 5;
            }
        }
        for (String keyword : emoji.keywords()) {
            if (keyword.contains(query)) {
                return 6;
            }
        }
        return Integer.MAX_VALUE;
    }
}
