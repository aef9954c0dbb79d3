/* Stands in for the host (Minecraft): the chat screen: an input line at the bottom; Enter sends, a click on
 * a chat line runs its click event, the wheel scrolls the chat; the input line keeps the focus. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.lwjgl.glfw.GLFW;

/** The chat screen. */
public class ChatScreen extends Screen {

    private final String initial;
    protected EditBox input;

    public ChatScreen(String initial, boolean isDraft) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.translatable("chat.editBox"));
        input.setMaxLength(256);
        input.setValue(initial);
        addRenderableWidget(input);
        setInitialFocus(input);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
            handleChatInput(input.getValue());
            minecraft.gui.setScreen(null);
            return true;
        }
        return super.keyPressed(event);
    }

    /** Sends a line: a command is only printed; chat comes back from the server as the player's own message. */
    public void handleChatInput(String text) {
        String line = text.trim();
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            System.out.println("sent command: " + line);
        } else {
            minecraft.getChatListener().handlePlayerChat(minecraft.getGameProfile(),
                    minecraft.getChatListener().chatMessage("chat.type.text", minecraft.getGameProfile().name(), line));
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        Style style = minecraft.gui.hud.getChat().getClickedComponentStyleAt(click.x(), click.y());
        if (style != null && style.getClickEvent() instanceof ClickEvent.SuggestCommand suggest) {
            input.setValue(suggest.command());
            return true;
        }
        boolean handled = super.mouseClicked(click, doubled);
        setFocused(input);
        return handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        minecraft.gui.hud.getChat().scrollChat((int) verticalAmount);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
