/* Stands in for the host (Minecraft): shared button labels. */
package net.minecraft.network.chat;

/** Texts many screens use. */
public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {
    }
}
