/* Stands in for the host (Minecraft): the scrolling two-column list of an options screen. */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/** Rows of a header or of one or two widgets, 25 pixels apart, scrolled with the wheel. */
public class OptionsList extends AbstractWidget {

    private static final int ROW = 25;

    private final Minecraft minecraft;
    private final List<List<AbstractWidget>> rows = new ArrayList<>();
    private @Nullable AbstractWidget focusedChild;
    private int scroll;

    public OptionsList(Minecraft minecraft, int width, int height, int top) {
        super(0, top, width, height, Component.empty());
        this.minecraft = minecraft;
    }

    public void addHeader(Component text) {
        rows.add(List.of(new StringWidget(310, 20, text, minecraft.font)));
    }

    public void addSmall(OptionInstance<?>... options) {
        for (int i = 0; i < options.length; i += 2) {
            addSmall(options[i].createButton(minecraft.options, 0, 0, 150),
                    i + 1 < options.length ? options[i + 1].createButton(minecraft.options, 0, 0, 150) : null);
        }
    }

    public void addSmall(AbstractWidget left, @Nullable AbstractWidget right) {
        rows.add(right == null ? List.of(left) : List.of(left, right));
    }

    /** Every widget in the list, row by row. */
    public List<AbstractWidget> children() {
        return rows.stream().flatMap(List::stream).toList();
    }

    private int maxScroll() {
        return Math.max(0, rows.size() * ROW + 8 - height);
    }

    private void layOut() {
        for (int i = 0; i < rows.size(); i++) {
            List<AbstractWidget> row = rows.get(i);
            int y = getY() + 4 + i * ROW - scroll;
            for (int j = 0; j < row.size(); j++) {
                AbstractWidget widget = row.get(j);
                widget.setX(row.size() == 1 && widget.getWidth() > 150 ? width / 2 - 155 : width / 2 - 155 + j * 160);
                widget.setY(y);
                widget.visible = y + widget.getHeight() > getY() && y < getY() + height;
            }
        }
    }

    @Override
    public @Nullable AbstractWidget widgetAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) {
            return null;
        }
        layOut();
        for (AbstractWidget child : children()) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        AbstractWidget child = widgetAt(click.x(), click.y());
        if (focusedChild != null) {
            focusedChild.setFocused(false);
        }
        focusedChild = child;
        if (child == null) {
            return false;
        }
        child.setFocused(true);
        child.mouseClicked(click, doubled);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        scroll = Mth.clamp(scroll - (int) (verticalAmount * ROW), 0, maxScroll());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        return focusedChild != null && focusedChild.keyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        return focusedChild != null && focusedChild.charTyped(input);
    }

    /**
     * Only the rows are drawn here, clipped to the list's area; Minecraft's list also draws a
     * scrollbar when the rows overflow, which this stub never does.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        layOut();
        context.enableScissor(0, getY(), width, getY() + height);
        for (AbstractWidget child : children()) {
            child.extractRenderState(context, mouseX, mouseY, deltaTicks);
        }
        context.disableScissor();
    }
}
