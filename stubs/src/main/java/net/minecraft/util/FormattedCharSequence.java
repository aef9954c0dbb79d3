/* Stands in for the host (Minecraft): text already split into styled runs, as a line is drawn. */
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/** A line of styled runs. */
public record FormattedCharSequence(List<Run> runs) {

    /** One piece of text in one style. */
    public record Run(String text, Style style) {
    }

    public static FormattedCharSequence of(Component text) {
        List<Run> runs = new ArrayList<>();
        text.visit((style, string) -> {
            if (!string.isEmpty()) {
                runs.add(new Run(string, style));
            }
            return Optional.empty();
        }, Style.EMPTY);
        return new FormattedCharSequence(runs);
    }

    public String getString() {
        StringBuilder out = new StringBuilder();
        runs.forEach(run -> out.append(run.text()));
        return out.toString();
    }
}
