/* Stands in for the host (Mod Menu): makes a mod's settings screen over a parent screen. */
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

/** Creates the settings screen. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
