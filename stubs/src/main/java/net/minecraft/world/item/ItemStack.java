/* Stands in for the host (Minecraft): a stack of an item. */
package net.minecraft.world.item;

/** One item, as drawn. */
public final class ItemStack {

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }
}
