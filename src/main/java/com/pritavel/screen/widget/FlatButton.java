package com.pritavel.screen.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

/**
 * A flat, textureless button: a plain fill that shows hover and selection, with the label centred.
 * The chat tabs are these, the selected one marking the active tab.
 */
public class FlatButton extends AbstractButton {
    private static final int IDLE = 0x60000000;
    private static final int HOVER = 0x90000000;
    private static final int SELECTED = 0xC0000000;
    private static final int SELECTED_LINE = 0xFFFFFFFF;

    private final Runnable onPress;
    private boolean selected;

    public FlatButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** Marks this button as the selected one of its row. */
    public void selected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onPress() {
        onPress.run();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                selected ? SELECTED : isHovered() ? HOVER : IDLE);
        if (selected) {
            context.fill(getX(), getY() + getHeight() - 1, getX() + getWidth(), getY() + getHeight(), SELECTED_LINE);
        }
        context.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, selected || isHovered() ? 0xFFFFFFFF : 0xFFAAAAAA);
    }
}
