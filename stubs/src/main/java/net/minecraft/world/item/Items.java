/* Stands in for the host (Minecraft): a part of the vanilla item list. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Vanilla items. */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item APPLE = register("apple");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item COOKIE = register("cookie");
    public static final Item BREAD = register("bread");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");
    public static final Item BOW = register("bow");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item REDSTONE = register("redstone");
    public static final Item STICK = register("stick");

    private Items() {
    }

    /** Makes sure the items are registered. */
    public static void bootstrap() {
    }

    private static Item register(String id) {
        // Each item here is a bare Item registered by id alone, with none of the properties the
        // game gives its items.
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), new Item());
    }
}
