/* Stands in for the host (Minecraft): how a piece of text is drawn and what it does when clicked or hovered. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

/** An immutable style; a null field is inherited from the parent. */
public record Style(@Nullable ChatFormatting color, @Nullable Integer shadowColor, @Nullable Boolean bold,
                    @Nullable Boolean italic, @Nullable Boolean underlined, @Nullable Boolean strikethrough,
                    @Nullable Boolean obfuscated, @Nullable ClickEvent clickEvent, @Nullable HoverEvent hoverEvent,
                    @Nullable String insertion, @Nullable FontDescription font) {

    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null, null, null, null);

    /**
     * The colour is a ChatFormatting here; the game's Style holds a TextColor, which can also be
     * any RGB value, so hex colours cannot be set in this stub.
     */
    public @Nullable ChatFormatting getColor() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    public boolean isStrikethrough() {
        return Boolean.TRUE.equals(strikethrough);
    }

    public boolean isObfuscated() {
        return Boolean.TRUE.equals(obfuscated);
    }

    public @Nullable ClickEvent getClickEvent() {
        return clickEvent;
    }

    public @Nullable HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public @Nullable String getInsertion() {
        return insertion;
    }

    /**
     * Gives null when no font is set; the game's Style gives the default font in that case.
     */
    public @Nullable FontDescription getFont() {
        return font;
    }

    public Style withColor(@Nullable ChatFormatting value) {
        return new Style(value, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withShadowColor(int value) {
        return new Style(color, value, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withBold(@Nullable Boolean value) {
        return new Style(color, shadowColor, value, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withItalic(@Nullable Boolean value) {
        return new Style(color, shadowColor, bold, value, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withUnderlined(@Nullable Boolean value) {
        return new Style(color, shadowColor, bold, italic, value, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withStrikethrough(@Nullable Boolean value) {
        return new Style(color, shadowColor, bold, italic, underlined, value, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public Style withObfuscated(@Nullable Boolean value) {
        return new Style(color, shadowColor, bold, italic, underlined, strikethrough, value, clickEvent, hoverEvent, insertion, font);
    }

    public Style withClickEvent(@Nullable ClickEvent value) {
        return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, value, hoverEvent, insertion, font);
    }

    public Style withHoverEvent(@Nullable HoverEvent value) {
        return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, value, insertion, font);
    }

    public Style withInsertion(@Nullable String value) {
        return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, value, font);
    }

    public Style withFont(@Nullable FontDescription value) {
        return new Style(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, value);
    }

    /** This style with a colour or format code applied; RESET clears it. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            case RESET -> EMPTY;
            default -> withColor(format);
        };
    }

    /** This style over {@code parent}: whatever this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, shadowColor != null ? shadowColor : parent.shadowColor,
                bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion, font != null ? font : parent.font);
    }
}
