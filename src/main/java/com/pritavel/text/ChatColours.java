package com.pritavel.text;

import java.util.List;

import net.minecraft.ChatFormatting;

/** The sixteen text colours of {@link ChatFormatting}, without the format codes. */
public final class ChatColours {

    /** Every text colour, in the order {@link ChatFormatting} declares them. */
    public static final List<ChatFormatting> COLOURS = List.of(
            ChatFormatting.BLACK,
            ChatFormatting.DARK_BLUE,
            ChatFormatting.DARK_GREEN,
            ChatFormatting.DARK_AQUA,
            ChatFormatting.DARK_RED,
            ChatFormatting.DARK_PURPLE,
            ChatFormatting.GOLD,
            ChatFormatting.GRAY,
            ChatFormatting.DARK_GRAY,
            ChatFormatting.BLUE,
            ChatFormatting.GREEN,
            ChatFormatting.AQUA,
            ChatFormatting.RED,
            ChatFormatting.LIGHT_PURPLE,
            ChatFormatting.YELLOW,
            ChatFormatting.WHITE);

    private ChatColours() {
    }

    /** Whether {@code f} is one of the text colours; false for {@code null} and for format codes. */
    public static boolean isColour(ChatFormatting f) {
        return f != null && COLOURS.contains(f);
    }
}
