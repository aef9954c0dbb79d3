/* Stands in for the host (Minecraft): a widget pressed by a click or Enter. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A button. */
public abstract class AbstractButton extends AbstractWidget {

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(MouseButtonEvent click, boolean doubled) {
        onPress();
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Unlike Minecraft's button, this one presses while hidden, since visibility is not
        // checked, and no click sound is played.
        if (active && (input.key() == GLFW.GLFW_KEY_ENTER || input.key() == GLFW.GLFW_KEY_SPACE)) {
            onPress();
            return true;
        }
        return false;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(getX(), getY(), getX() + width, getY() + height,
                !active ? 0xFF202020 : isHovered() ? 0xFF808080 : 0xFF404040);
        context.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
