/* Stands in for the host (Minecraft): render pipelines; the stand-in draws nothing, so a name is enough. */
package net.minecraft.client.renderer;

/** Pipeline names. */
public final class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {
    }
}
