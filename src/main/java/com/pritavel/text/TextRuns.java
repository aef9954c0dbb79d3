/*
 * Converts chat components to flat lists of styled runs and back, and transforms or flattens such
 * lists. flatten and join are opposite directions. join skips empty runs and merges adjacent runs
 * with equal styles, so lists split by formatting passes rebuild into fewer literal parts.
 */
package com.pritavel.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Helpers for converting between components and lists of text runs. */
public final class TextRuns {
    private TextRuns() {

    }
    /**
     * Records each segment with the style visit supplies, starting from Style.EMPTY, and drops
     * empty segments; returning Optional.empty() lets the visit continue.
     */
    public static List<TextRun> flatten(Component text) {
        List<TextRun> runs = new ArrayList<>();
        text.visit((style, string) -> {
            if (!string.isEmpty()) {
                runs.add(new TextRun(string, style));
            }
            return Optional.empty();
        }, Style.EMPTY);
        return runs;
    }

    /**
     * pending holds the text being merged and pendingStyle its style; both are null only before
     * the first non-empty run.
     */
    public static MutableComponent join(List<TextRun> runs) {
        MutableComponent out = Component.empty();
        String pending = null;
        Style pendingStyle = null;
        for (TextRun run : runs) {
            if (run.text().isEmpty()) {
                continue;
            }
            if (pending != null && pendingStyle.equals(run.style())) {
                pending += run.text();
            } else {
                if (pending != null) {
                    out.append(Component.literal(pending).setStyle(pendingStyle));
                }
                pending = run.text();
                pendingStyle = run.style();
            }
        }
        if (pending != null) {
            out.append(Component.literal(pending).setStyle(pendingStyle));
        }
        return out;
    }

    public static List<TextRun> mapEach(List<TextRun> runs, Function<TextRun, List<TextRun>> transform) {
        List<TextRun> out = new ArrayList<>(runs.size());
        for (TextRun run : runs) {
            out.addAll(transform.apply(run));
        }
        return out;
    }

    public static String plain(List<TextRun> runs) {
        StringBuilder sb = new StringBuilder();
        for (TextRun run : runs) {
            sb.append(run.text());
        }
        return sb.toString();
    }
}
