/* Stands in for the host (Minecraft): the base of every screen: size, font, widgets, focus, input
 * dispatch, and the per-screen Fabric events that are fired around it. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** A screen. */
public abstract class Screen {

    /** The Fabric events of one screen, made anew on each init. */
    public record FabricEvents(Event<ScreenEvents.AfterExtract> afterExtract,
                               Event<ScreenKeyboardEvents.AllowKeyPress> allowKeyPress,
                               Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick,
                               Event<ScreenMouseEvents.AllowMouseScroll> allowMouseScroll) {
    }

    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private @Nullable AbstractWidget focused;
    private FabricEvents events = new FabricEvents(new Event<>(), new Event<>(), new Event<>(), new Event<>());

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public FabricEvents fabricEvents() {
        return events;
    }

    /** The live widget list. */
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** Sizes the screen and builds its widgets, then fires Fabric's AFTER_INIT. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.focused = null;
        this.events = new FabricEvents(new Event<>(), new Event<>(), new Event<>(), new Event<>());
        init();
        // Only AFTER_INIT fires here; Fabric API also fires BEFORE_INIT for the screen before
        // init() builds the widgets.
        for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
            listener.afterInit(minecraft, this, width, height);
        }
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void setInitialFocus(AbstractWidget widget) {
        setFocused(widget);
    }

    public void setFocused(@Nullable AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    /** Draws the widgets. */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.extractRenderState(context, mouseX, mouseY, deltaTicks);
        }
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            // A left click that a widget accepts only moves the focus here, while Minecraft's
            // container handler also starts a drag for that widget.
            if (widget.mouseClicked(click, doubled)) {
                setFocused(widget);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent input) {
        // Escape closes every screen here, while Minecraft first asks shouldCloseOnEsc(). The Tab
        // and arrow-key focus navigation of Minecraft's Screen is also absent, so those keys go
        // straight to the focused widget.
        if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(input);
    }

    public boolean charTyped(CharacterEvent input) {
        return focused != null && focused.charTyped(input);
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    /** Called when another screen replaces this one. */
    public void removed() {
    }

    public void tick() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    // The host's side: a frame and input, through Fabric's per-screen events first.

    /** Draws one frame: the screen, Fabric's afterExtract listeners, then the hovered widget's tooltip. */
    public final void extractFrame(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        extractRenderState(context, mouseX, mouseY, 0.0F);
        for (ScreenEvents.AfterExtract listener : events.afterExtract().listeners()) {
            listener.afterExtract(this, context, mouseX, mouseY, 0.0F);
        }
        for (AbstractWidget widget : List.copyOf(widgets)) {
            AbstractWidget hovered = widget.widgetAt(mouseX, mouseY);
            if (hovered != null && hovered.getTooltip() != null) {
                context.tooltip(hovered.getTooltip().message(), mouseX, mouseY);
            }
        }
    }

    public final void handleKey(KeyEvent input) {
        // Only the allow phase of Fabric's key and mouse events runs in these handlers. Fabric API
        // also fires before and after events around the screen's own handling.
        for (ScreenKeyboardEvents.AllowKeyPress listener : events.allowKeyPress().listeners()) {
            if (!listener.allowKeyPress(this, input)) {
                return;
            }
        }
        keyPressed(input);
    }

    public final void handleClick(MouseButtonEvent click) {
        for (ScreenMouseEvents.AllowMouseClick listener : events.allowMouseClick().listeners()) {
            if (!listener.allowMouseClick(this, click)) {
                return;
            }
        }
        mouseClicked(click, false);
    }

    public final void handleScroll(double mouseX, double mouseY, double amount) {
        for (ScreenMouseEvents.AllowMouseScroll listener : events.allowMouseScroll().listeners()) {
            if (!listener.allowMouseScroll(this, mouseX, mouseY, 0.0, amount)) {
                return;
            }
        }
        mouseScrolled(mouseX, mouseY, 0.0, amount);
    }
}
