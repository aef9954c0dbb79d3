/* Stands in for the host (Minecraft): the text renderer. Every character is 6 pixels wide; atlas-sprite
 * runs are measured and placed through AtlasGlyphProvider. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.font.AtlasGlyphProvider;
import net.minecraft.client.gui.font.PlainTextRenderable;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/** Measures, wraps and lays out text. */
public class Font {

    /**
     * Every non-sprite character gets this one fixed advance, unlike the game, whose glyphs each
     * have their own width, so line breaks and centring can differ from the game's.
     */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /** A run placed at {@code x}; a sprite glyph carries what it draws. */
    public record Placed(float x, String text, Style style, @Nullable PlainTextRenderable sprite) {
    }

    /** The glyph of an atlas-sprite run, made anew each time, so that a change of sprite size shows at once. */
    private @Nullable BakedGlyph spriteGlyph(int codepoint, Style style) {
        if (style.getFont() instanceof FontDescription.AtlasSprite sprite) {
            return new AtlasGlyphProvider(sprite.atlasId()).sourceFor(sprite.spriteId()).getGlyph(codepoint);
        }
        return null;
    }

    private float advance(int codepoint, Style style) {
        BakedGlyph glyph = spriteGlyph(codepoint, style);
        return glyph != null ? glyph.getAdvance() : CHAR_WIDTH;
    }

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(FormattedCharSequence.of(text));
    }

    public int width(FormattedCharSequence text) {
        float width = 0;
        for (FormattedCharSequence.Run run : text.runs()) {
            for (int codepoint : run.text().codePoints().toArray()) {
                width += advance(codepoint, run.style());
            }
        }
        return (int) Math.ceil(width);
    }

    /** Places the runs of a line from {@code x}; sprite runs are placed a glyph at a time. */
    public List<Placed> layout(FormattedCharSequence text, float x, float y, int colour) {
        List<Placed> out = new ArrayList<>();
        for (FormattedCharSequence.Run run : text.runs()) {
            if (!(run.style().getFont() instanceof FontDescription.AtlasSprite)) {
                out.add(new Placed(x, run.text(), run.style(), null));
                x += width(run.text());
                continue;
            }
            for (int codepoint : run.text().codePoints().toArray()) {
                BakedGlyph glyph = spriteGlyph(codepoint, run.style());
                out.add(new Placed(x, Character.toString(codepoint), run.style(), glyph.createGlyph(x, y, colour, run.style())));
                x += glyph.getAdvance();
            }
        }
        return out;
    }

    /** Wraps text to lines no wider than {@code maxWidth}, breaking after a space where one fits. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        record Cell(int codepoint, Style style, float advance) {
        }
        List<List<Cell>> lines = new ArrayList<>();
        List<Cell> line = new ArrayList<>();
        float width = 0;
        for (FormattedCharSequence.Run run : FormattedCharSequence.of(text).runs()) {
            for (int codepoint : run.text().codePoints().toArray()) {
                if (codepoint == '\n') {
                    lines.add(line);
                    line = new ArrayList<>();
                    width = 0;
                    continue;
                }
                Cell cell = new Cell(codepoint, run.style(), advance(codepoint, run.style()));
                if (width + cell.advance() > maxWidth && !line.isEmpty()) {
                    int space = -1;
                    for (int i = line.size() - 1; i >= 0 && space < 0; i--) {
                        space = line.get(i).codepoint() == ' ' ? i : -1;
                    }
                    List<Cell> rest = space > 0 ? new ArrayList<>(line.subList(space + 1, line.size())) : new ArrayList<>();
                    lines.add(space > 0 ? new ArrayList<>(line.subList(0, space + 1)) : line);
                    line = rest;
                    width = 0;
                    for (Cell kept : line) {
                        width += kept.advance();
                    }
                }
                line.add(cell);
                width += cell.advance();
            }
        }
        lines.add(line);

        List<FormattedCharSequence> out = new ArrayList<>();
        for (List<Cell> cells : lines) {
            List<FormattedCharSequence.Run> runs = new ArrayList<>();
            StringBuilder pending = new StringBuilder();
            Style pendingStyle = null;
            for (Cell cell : cells) {
                if (pendingStyle != null && !pendingStyle.equals(cell.style())) {
                    runs.add(new FormattedCharSequence.Run(pending.toString(), pendingStyle));
                    pending.setLength(0);
                }
                pendingStyle = cell.style();
                pending.appendCodePoint(cell.codepoint());
            }
            if (pendingStyle != null) {
                runs.add(new FormattedCharSequence.Run(pending.toString(), pendingStyle));
            }
            out.add(new FormattedCharSequence(runs));
        }
        return out;
    }
}
