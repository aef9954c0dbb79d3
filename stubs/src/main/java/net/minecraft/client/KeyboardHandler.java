/* Stands in for the host (Minecraft): the system clipboard, kept in memory. */
package net.minecraft.client;

/** The clipboard. */
public final class KeyboardHandler {

    private String clipboard = "";

    public void setClipboard(String text) {
        this.clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
