/* Stands in for the host (Mod Menu): the entrypoint a mod implements to offer a settings screen. */
package com.terraformersmc.modmenu.api;

/** A mod's Mod Menu integration. */
public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
