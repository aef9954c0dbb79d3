/* Stands in for the host (Minecraft): a translation key and its arguments, resolved through Language. */
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Style;

/** Text looked up by key, with %s and %1$s filled from the arguments; the key itself when untranslated. */
public final class TranslatableContents implements ComponentContents {

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Override
    public <T> Optional<T> visit(Component.StyledContentConsumer<T> consumer, Style style) {
        String pattern = Language.getInstance().getOrDefault(key, key);
        StringBuilder literal = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                literal.append(c);
                continue;
            }
            int end = i + 1;
            while (end < pattern.length() && (Character.isDigit(pattern.charAt(end)) || pattern.charAt(end) == '$')) {
                end++;
            }
            if (end >= pattern.length() || pattern.charAt(end) != 's') {
                literal.append(pattern.charAt(i + 1) == '%' ? "%" : pattern.substring(i, i + 2));
                i++;
                continue;
            }
            String position = pattern.substring(i + 1, end);
            int index = position.isEmpty() ? next++ : Integer.parseInt(position.replace("$", "")) - 1;
            Optional<T> result = consumer.accept(style, literal.toString());
            literal.setLength(0);
            // An index outside the arguments just drops that placeholder here; the game instead
            // treats the whole pattern as invalid and shows it unformatted.
            if (result.isEmpty() && index >= 0 && index < args.length) {
                result = args[index] instanceof Component arg
                        ? arg.visit(consumer, style)
                        : consumer.accept(style, String.valueOf(args[index]));
            }
            if (result.isPresent()) {
                return result;
            }
            i = end;
        }
        return consumer.accept(style, literal.toString());
    }
}
