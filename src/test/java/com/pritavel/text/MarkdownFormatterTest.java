/*
 * Checks MarkdownFormatter's inline rules: which markers style their content, how they nest, what
 * stays as typed, and how strip removes markup. Markers come out as TextRun pieces, each with its
 * own style, and unstyled parts keep Style.EMPTY. Setting formattingEnabled to false turns off
 * both apply and strip.
 */
package com.pritavel.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pritavel.config.BetterChatConfig;

import java.util.List;

import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

/** The inline markdown rules of MarkdownFormatter. */
class MarkdownFormatterTest {

    private static final Style BOLD = Style.EMPTY.withBold(true);
    private static final Style ITALIC = Style.EMPTY.withItalic(true);
    /**
     * Code spans are shown in the default-namespace "uniform" font.
     */
    private static final Style CODE = Style.EMPTY.withFont(new FontDescription.Resource(Identifier.withDefaultNamespace("uniform")));

    private final BetterChatConfig config = new BetterChatConfig();

    private List<TextRun> md(String text) {
        return MarkdownFormatter.apply(new TextRun(text, Style.EMPTY), config);
    }

    private static TextRun run(String text, Style style) {
        return new TextRun(text, style);
    }

    private void assertPlain(String text) {
        assertEquals(List.of(run(text, Style.EMPTY)), md(text), text);
    }

    @Test
    void eachMarkerStylesItsContent() {
        assertEquals(List.of(run("a ", Style.EMPTY), run("b", BOLD), run(" c", Style.EMPTY)), md("a **b** c"));
        assertEquals(List.of(run("i", ITALIC)), md("*i*"));
        assertEquals(List.of(run("i", ITALIC)), md("_i_"));
        // A single * or _ gives italics, while a double _ gives underline rather than bold.
        assertEquals(List.of(run("u", Style.EMPTY.withUnderlined(true))), md("__u__"));
        assertEquals(List.of(run("s", Style.EMPTY.withStrikethrough(true))), md("~~s~~"));
        assertEquals(List.of(run("c", CODE)), md("`c`"));
        TextRun spoiler = md("||x||").get(0);
        assertEquals("x", spoiler.text());
        assertEquals(true, spoiler.style().isObfuscated());
        assertEquals("x", ((HoverEvent.ShowText) spoiler.style().getHoverEvent()).value().getString());
    }

    @Test
    void markersNestExceptInsideCodeAndSpoilers() {
        // Nested markers combine, so the italic middle is both bold and italic and the bold run
        // splits into three. Inside code and spoilers, markers stay as text.
        assertEquals(List.of(run("a ", BOLD), run("b", BOLD.withItalic(true)), run(" c", BOLD)), md("**a *b* c**"));
        assertEquals(List.of(run("**x**", CODE)), md("`**x**`"));
        assertEquals("**x**", md("||**x**||").get(0).text());
    }

    @Test
    void escapesLinksAndSnakeCaseStayPlain() {
        // A backslash keeps the next marker or backslash as a plain character. Links and
        // underscores inside words open no formatting.
        assertEquals(List.of(run("*x* \\", Style.EMPTY)), md("\\*x\\* \\\\"));
        assertPlain("https://a.b/x_y_z");
        assertPlain("see http://a.b/**x** now");
        assertPlain("snake_case_ or _snake_case");
    }

    @Test
    void unclosedMarkersAreLeftAsTyped() {
        // A marker with no closing partner stays as typed, and so do the lone stars in "2 * 3*4"
        // and a closing star placed after a space.
        for (String text : new String[] {"**open", "~~open", "`open", "||open", "2 * 3*4", "*x *"}) {
            assertPlain(text);
        }
    }

    @Test
    void stripAndSwitchingOff() {
        // strip drops markers and escape backslashes and keeps the content. With formatting off,
        // apply returns the same run and strip returns the text unchanged.
        assertEquals("b and i c *", MarkdownFormatter.strip("**b** and _i_ `c` \\*", config));
        config.formattingEnabled = false;
        TextRun run = run("**b**", Style.EMPTY);
        assertEquals(List.of(run), MarkdownFormatter.apply(run, config));
        assertEquals("**b**", MarkdownFormatter.strip("**b**", config));
    }
}
