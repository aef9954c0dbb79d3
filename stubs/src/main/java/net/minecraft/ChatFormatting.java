/* Stands in for the host (Minecraft): the sixteen text colours and the format codes. */
package net.minecraft;

import java.util.Locale;

/** A text colour or a format code. */
public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
