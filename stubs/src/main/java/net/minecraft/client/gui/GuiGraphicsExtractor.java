/* Stands in for the host (Minecraft): the GUI renderer. Nothing reaches a screen; each draw call is
 * recorded as a line of text: text with its position and styled runs, fills, items, sprites, scissor. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.font.AtlasGlyphProvider;
import net.minecraft.client.gui.font.PlainTextRenderable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Records draw calls. */
public class GuiGraphicsExtractor {

    private final List<String> calls = new ArrayList<>();

    public List<String> calls() {
        return calls;
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        // Records the corners exactly as given, whereas Minecraft's GUI fill swaps reversed
        // corners before drawing, so a call with x1 greater than x2 is logged in that order here.
        calls.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, colour));
    }

    public void text(Font font, Component text, int x, int y, int colour) {
        text(font, FormattedCharSequence.of(text), x, y, colour);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int colour) {
        StringBuilder out = new StringBuilder(String.format("text x=%d y=%d #%08X:", x, y, colour));
        for (Font.Placed placed : font.layout(text, x, y, colour)) {
            out.append(" [x=").append(Math.round(placed.x()));
            PlainTextRenderable glyph = placed.sprite();
            if (glyph != null) {
                String name = glyph instanceof AtlasGlyphProvider.Instance instance
                        ? instance.sprite().contents().name().toString() : "?";
                out.append(String.format(" sprite %s %dx%d top=%d", name, Math.round(glyph.width()),
                        Math.round(glyph.height()), Math.round(glyph.y() + 8.0F - glyph.ascent())));
            } else {
                out.append(" \"").append(placed.text()).append('"');
            }
            out.append(describe(placed.style())).append(']');
        }
        calls.add(out.toString());
    }

    public void centeredText(Font font, Component text, int x, int y, int colour) {
        text(font, text, x - font.width(text) / 2, y, colour);
    }

    public void item(ItemStack stack, int x, int y) {
        calls.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x=" + x + " y=" + y);
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        calls.add("sprite " + sprite + " x=" + x + " y=" + y + " " + width + "x" + height);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        calls.add("scissor " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    public void disableScissor() {
        calls.add("scissor off");
    }

    /** The hover text of a widget or a piece of text, drawn at the mouse. */
    public void tooltip(Component text, int x, int y) {
        calls.add("tooltip x=" + x + " y=" + y + " \"" + text.getString() + "\"");
    }

    private static String describe(Style style) {
        StringBuilder out = new StringBuilder();
        if (style.getColor() != null) {
            out.append(' ').append(style.getColor().getName());
        }
        out.append(style.isBold() ? " bold" : "").append(style.isItalic() ? " italic" : "")
                .append(style.isUnderlined() ? " underlined" : "").append(style.isStrikethrough() ? " strikethrough" : "")
                .append(style.isObfuscated() ? " obfuscated" : "");
        if (style.getFont() instanceof FontDescription.Resource resource && !resource.equals(FontDescription.DEFAULT)) {
            out.append(" font=").append(resource.id());
        } else if (style.getFont() instanceof FontDescription.AtlasSprite sprite) {
            out.append(" font=atlas:").append(sprite.atlasId());
        }
        if (style.getClickEvent() instanceof ClickEvent.SuggestCommand suggest) {
            out.append(" click=suggest:\"").append(suggest.command()).append('"');
        }
        if (style.getHoverEvent() instanceof HoverEvent.ShowText show) {
            out.append(" hover=\"").append(show.value().getString()).append('"');
        }
        if (style.getInsertion() != null) {
            out.append(" insertion=").append(style.getInsertion());
        }
        return out.toString();
    }
}
