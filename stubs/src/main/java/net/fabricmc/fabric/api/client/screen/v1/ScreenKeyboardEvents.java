/* Stands in for the host (Fabric API): lets a listener stop a key press before the screen sees it. */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** Per-screen keyboard events. */
public final class ScreenKeyboardEvents {

    private ScreenKeyboardEvents() {
    }

    public static Event<AllowKeyPress> allowKeyPress(Screen screen) {
        return screen.fabricEvents().allowKeyPress();
    }

    public interface AllowKeyPress {
        boolean allowKeyPress(Screen screen, KeyEvent context);
    }
}
