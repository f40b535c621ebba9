// Stand-in for Minecraft's Screen: a titled GUI page of widgets. The client gives it its size and
// calls init() the first time it is shown (when shown again it clears its widgets and focus, then
// calls init()), delivers clicks, keys and typed characters to it, ticks it, and asks it to paint.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Minecraft minecraft;
    protected final Font font;
    public int width;
    public int height;
    /** The widgets in the order they were added: painted in this order, offered input in this order. */
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    private boolean initialized;

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
    }

    /** Called by the client when the screen is shown at this GUI size: init() the first time, a rebuild after. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        if (initialized) {
            clearWidgets();
            setFocused(null);
        }
        initialized = true;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** Empties the widget list only: the focused widget keeps the focus, as in the game. */
    protected void clearWidgets() {
        children.clear();
    }

    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(children);
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(children)) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Offers the click to each widget in turn; the first that takes it gets the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A copy: a button's action may rebuild the widget list.
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.mouseClicked(event, doubleClick)) {
                if (children.contains(widget)) {
                    setFocused(widget);
                }
                return true;
            }
        }
        return false;
    }

    /** Overridden by the screens that scroll; no widget here scrolls, so a plain screen takes none. */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** Escape closes the screen when it allows that; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    public void tick() {
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** Closes this screen, back to the game. */
    public void onClose() {
        minecraft.setScreen(null);
    }

    /** Called by the client when another screen (or none) replaces this one. */
    public void removed() {
    }
}
