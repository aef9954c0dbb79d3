/* Stands in for the host (Minecraft): the ids of the texture atlases. */
package net.minecraft.data;

import net.minecraft.resources.Identifier;

/** Atlas ids. */
public final class AtlasIds {
    public static final Identifier GUI = Identifier.withDefaultNamespace("gui");
    public static final Identifier ITEMS = Identifier.withDefaultNamespace("items");

    private AtlasIds() {
    }
}
