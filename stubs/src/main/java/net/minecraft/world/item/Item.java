/* Stands in for the host (Minecraft): an item type. */
package net.minecraft.world.item;

/** An item; its id is its key in BuiltInRegistries.ITEM. */
public class Item {
}
