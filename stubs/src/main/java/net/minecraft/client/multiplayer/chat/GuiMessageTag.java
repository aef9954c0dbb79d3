/* Stands in for the host (Minecraft): the indicator beside a chat line. */
package net.minecraft.client.multiplayer.chat;

/** A message indicator. */
public record GuiMessageTag(int indicatorColor, String logTag) {

    public static GuiMessageTag system() {
        return new GuiMessageTag(0xFFA0A0A0, "System");
    }

    public static GuiMessageTag systemSinglePlayer() {
        return new GuiMessageTag(0xFFA0A0A0, "Single-player system");
    }
}
