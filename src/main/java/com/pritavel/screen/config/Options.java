package com.pritavel.screen.config;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Builders that turn a config field into a vanilla option widget, so the settings screen is laid out and
 * drawn like the vanilla options screen.
 *
 * <p>Every option is named by a translation key and, when the matching {@code key + ".tooltip"} is in the
 * language file, gets a tooltip.
 */
public final class Options {
    private Options() {
    }

    /** The tooltip for an option, or {@code null} when the language file has no key for it. */
    private static Tooltip tooltipFor(String key) {
        String tooltipKey = key + ".tooltip";
        Component text = Component.translatable(tooltipKey);
        return text.getString().equals(tooltipKey) ? null : Tooltip.create(text);
    }

    /**
     * A switch with a name and an on/off value. The name is the translatable key {@code key} and the
     * tooltip the one at {@code key + ".tooltip"}.
     */
    public static OptionInstance<Boolean> toggle(String key, boolean current, Consumer<Boolean> onChange) {
        Tooltip tooltip = tooltipFor(key);
        return OptionInstance.createBoolean(key, value -> tooltip, current, onChange::accept);
    }

    /**
     * An integer slider between {@code min} and {@code max}. The value is shown through a translation
     * argument rather than appended as text, so the formatting lives in the language file.
     */
    public static OptionInstance<Integer> slider(String key, int min, int max, int current, Consumer<Integer> onChange) {
        Tooltip tooltip = tooltipFor(key);
        return new OptionInstance<>(
                key,
                value -> tooltip,
                (optionText, value) -> Component.translatable("betterchat.option.value", optionText, value),
                new OptionInstance.IntRange(min, max, true),
                current,
                onChange::accept
        );
    }

    /**
     * A choice between a fixed list of values.
     *
     * @param key      the option's name, which also labels the button and keys its tooltip
     * @param values   every value the option can take, in cycling order
     * @param current  the value currently set
     * @param label    how to show a value on the button
     * @param onChange called with the new value
     */
    public static <T> CycleButton<T> cycle(String key, List<T> values, T current,
                                           Function<T, Component> label, Consumer<T> onChange) {
        CycleButton.Builder<T> builder = CycleButton.builder(label, current).withValues(values);
        Tooltip tooltip = tooltipFor(key);
        if (tooltip != null) {
            builder.withTooltip(value -> tooltip);
        }
        return builder.create(0, 0, 150, 20, Component.translatable(key), (button, value) -> onChange.accept(value));
    }

    /**
     * A button that runs an action rather than taking a value.
     *
     * @param key     the option's name, shown on the button in front of whatever {@code value} shows
     * @param value   the value shown on the button, read when the button is built
     * @param onPress what pressing the button does
     */
    public static Button link(String key, Supplier<Component> value, Runnable onPress) {
        return Button.builder(Component.translatable("betterchat.option.value", Component.translatable(key), value.get()),
                        button -> onPress.run())
                .bounds(0, 0, 150, 20)
                .build();
    }
}
