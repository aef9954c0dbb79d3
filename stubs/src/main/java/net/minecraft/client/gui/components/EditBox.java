/* Stands in for the host (Minecraft): a one-line text field with a cursor. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** A text field; while focused it is drawn with a "|" at the cursor. */
public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private @Nullable String suggestion;
    private Consumer<String> responder = text -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value.substring(0, maxLength));
        }
    }

    public String getValue() {
        return value;
    }

    /** Replaces the text and puts the cursor at its end. */
    public void setValue(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = value.length();
        responder.accept(value);
    }

    public int getCursorPosition() {
        return cursor;
    }

    public void setCursorPosition(int position) {
        this.cursor = Mth.clamp(position, 0, value.length());
    }

    public void setSuggestion(@Nullable String suggestion) {
        this.suggestion = suggestion;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Inserts text at the cursor, as far as the length limit allows. */
    public void insertText(String text) {
        // Unlike Minecraft's text field, this has no selection to replace and filters out no
        // characters.
        String inserted = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        value = value.substring(0, cursor) + inserted + value.substring(cursor);
        cursor += inserted.length();
        responder.accept(value);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        switch (input.key()) {
            case GLFW.GLFW_KEY_LEFT -> setCursorPosition(cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> setCursorPosition(cursor + 1);
            case GLFW.GLFW_KEY_HOME -> setCursorPosition(0);
            case GLFW.GLFW_KEY_END -> setCursorPosition(value.length());
            // Control is ignored here, so this deletes one character even where Minecraft would
            // delete a whole word with Ctrl+Backspace.
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    responder.accept(value);
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    responder.accept(value);
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        if (input.codepoint() < 32 || input.codepoint() == 127) {
            return false;
        }
        insertText(Character.toString(input.codepoint()));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        int textY = getY() + (height - 8) / 2;
        String shown = isFocused() ? value.substring(0, cursor) + "|" + value.substring(cursor) : value;
        context.text(font, Component.literal(shown), getX() + 4, textY, 0xFFE0E0E0);
        if (suggestion != null) {
            context.text(font, Component.literal(suggestion), getX() + 4 + font.width(shown), textY, 0xFF808080);
        }
    }
}
