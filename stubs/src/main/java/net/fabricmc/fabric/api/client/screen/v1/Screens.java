/* Stands in for the host (Fabric API): a screen's widget list, for adding widgets from outside. */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

/** Screen helpers. */
public final class Screens {

    private Screens() {
    }

    /** The screen's live widget list: a widget added here is drawn and receives input. */
    public static List<AbstractWidget> getWidgets(Screen screen) {
        return screen.widgets();
    }
}
