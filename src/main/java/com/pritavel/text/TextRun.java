/*
 * Immutable pair of text and chat style; the with methods return a new run changing one part.
 */
package com.pritavel.text;

import net.minecraft.network.chat.Style;

/** A single styled string. */
public record TextRun(String text, Style style) {
    public TextRun withText(String newText) {
        return new TextRun(newText, this.style);
    }

    public TextRun withStyle(Style newStyle) {
        return new TextRun(this.text, newStyle);
    }
}
