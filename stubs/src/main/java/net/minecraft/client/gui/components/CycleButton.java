/* Stands in for the host (Minecraft): a button that steps through a list of values, shown as "name: value". */
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.Component;

/** A value chooser. */
public class CycleButton<T> extends AbstractButton {

    private final Component name;
    private final List<T> values;
    private final Function<T, Component> label;
    private final OptionInstance.TooltipSupplier<T> tooltip;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        Function<T, Component> label, OptionInstance.TooltipSupplier<T> tooltip, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.label = label;
        this.tooltip = tooltip;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> label, T initialValue) {
        return new Builder<>(label, initialValue);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setMessage(Component.translatable("options.generic_value", name, label.apply(value)));
        setTooltip(tooltip.apply(value));
    }

    /** Moves to the next value, after the last back to the first. */
    @Override
    public void onPress() {
        // This always steps forward, whereas Minecraft's cycle button steps backward while Shift
        // is held.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    /** Called with each new value. */
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    /** Builds a cycle button. */
    public static final class Builder<T> {
        private final Function<T, Component> label;
        private final T initialValue;
        private List<T> values = List.of();
        private OptionInstance.TooltipSupplier<T> tooltip = value -> null;

        private Builder(Function<T, Component> label, T initialValue) {
            this.label = label;
            this.initialValue = initialValue;
        }

        public Builder<T> withValues(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public Builder<T> withTooltip(OptionInstance.TooltipSupplier<T> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, initialValue, label, tooltip, onValueChange);
        }
    }
}
