package com.pritavel.modmenu;

import com.pritavel.screen.config.BetterChatOptionsScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Wires BetterChat into Mod Menu's config list when both mods are installed. */
public class BetterChatModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BetterChatOptionsScreen::new;
    }
}
