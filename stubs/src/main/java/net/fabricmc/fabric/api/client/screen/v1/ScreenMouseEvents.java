/* Stands in for the host (Fabric API): lets a listener stop a click or scroll before the screen sees it. */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/** Per-screen mouse events. */
public final class ScreenMouseEvents {

    private ScreenMouseEvents() {
    }

    public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
        return screen.fabricEvents().allowMouseClick();
    }

    public static Event<AllowMouseScroll> allowMouseScroll(Screen screen) {
        return screen.fabricEvents().allowMouseScroll();
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(Screen screen, MouseButtonEvent context);
    }

    public interface AllowMouseScroll {
        boolean allowMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}
