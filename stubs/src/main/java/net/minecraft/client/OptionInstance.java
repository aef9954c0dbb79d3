/* Stands in for the host (Minecraft): an option with a value, a caption and a tooltip, turned into a widget. */
package net.minecraft.client;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** An option. */
public final class OptionInstance<T> {

    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String key, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString, ValueSet<T> values,
                          T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(key);
        this.tooltip = tooltip;
        this.toString = toString;
        this.values = values;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    /** An ON/OFF option. */
    public static OptionInstance<Boolean> createBoolean(String key, TooltipSupplier<Boolean> tooltip, boolean initialValue,
                                                        Consumer<Boolean> onValueUpdate) {
        ValueSet<Boolean> onOff = (option, x, y, width) -> CycleButton
                .builder((Boolean on) -> Component.translatable(on ? "options.on" : "options.off"), option.get())
                .withValues(List.of(true, false))
                .withTooltip(option.tooltip)
                .create(x, y, width, 20, option.caption, (button, on) -> option.set(on));
        return new OptionInstance<>(key, tooltip, (caption, on) -> caption, onOff, initialValue, onValueUpdate);
    }

    public T get() {
        return value;
    }

    public void set(T newValue) {
        if (!Objects.equals(value, newValue)) {
            value = newValue;
            onValueUpdate.accept(newValue);
        }
    }

    public AbstractWidget createButton(Options options, int x, int y, int width) {
        return values.createButton(this, x, y, width);
    }

    /** The tooltip for a value, or null. */
    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    /** The widget's label for the caption and a value. */
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    /** The values an option takes, and the widget that chooses among them. */
    public interface ValueSet<T> {
        AbstractWidget createButton(OptionInstance<T> option, int x, int y, int width);
    }

    /** Whole numbers from min to max, chosen with a slider. */
    public record IntRange(int minInclusive, int maxInclusive, boolean applyValueImmediately) implements ValueSet<Integer> {
        @Override
        public AbstractWidget createButton(OptionInstance<Integer> option, int x, int y, int width) {
            // applyValueImmediately is never read: the slider sets the option on each click or
            // arrow key, whereas the game's option slider, with it false, applies the value only
            // when the mouse is released.
            return new Slider(option, this, x, y, width);
        }
    }

    /** A slider: a click sets the value at that point, Left and Right step by one. */
    private static final class Slider extends AbstractWidget {
        private final OptionInstance<Integer> option;
        private final IntRange range;

        Slider(OptionInstance<Integer> option, IntRange range, int x, int y, int width) {
            super(x, y, width, 20, Component.empty());
            this.option = option;
            this.range = range;
            update(option.get());
        }

        private void update(int newValue) {
            option.set(Mth.clamp(newValue, range.minInclusive(), range.maxInclusive()));
            setMessage(option.toString.toString(option.caption, option.get()));
            setTooltip(option.tooltip.apply(option.get()));
        }

        /**
         * Only a click moves the value; no drag is handled here, whereas the game's option slider
         * also follows the mouse while it is dragged.
         */
        @Override
        public void onClick(MouseButtonEvent click, boolean doubled) {
            double at = Mth.clamp((click.x() - getX() - 4) / (width - 8), 0.0, 1.0);
            update((int) Math.round(range.minInclusive() + at * (range.maxInclusive() - range.minInclusive())));
        }

        @Override
        public boolean keyPressed(KeyEvent input) {
            int step = input.key() == GLFW.GLFW_KEY_LEFT ? -1 : input.key() == GLFW.GLFW_KEY_RIGHT ? 1 : 0;
            update(option.get() + step);
            return step != 0;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
            Minecraft client = Minecraft.getInstance();
            double at = (option.get() - range.minInclusive()) / (double) (range.maxInclusive() - range.minInclusive());
            int knob = getX() + (int) (at * (width - 8));
            context.fill(getX(), getY(), getX() + width, getY() + height, 0xFF404040);
            context.fill(knob, getY(), knob + 8, getY() + height, isHovered() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.centeredText(client.font, getMessage(), getX() + width / 2, getY() + 6, 0xFFFFFFFF);
        }
    }
}
