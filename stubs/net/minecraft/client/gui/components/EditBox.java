// Stand-in for Minecraft's EditBox: a one-line text field. Clicking it focuses it (through its
// screen); typed characters and Backspace edit its value at the end, up to its maximum length,
// and every change of the value reaches its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /** Replaces the value (cut to the maximum length) and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        onValueChange();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange();
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    /** Appends a typed character while focused; control characters and a full box take nothing. */
    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !active) {
            return false;
        }
        if (Character.isISOControl(event.codepoint()) || value.length() >= maxLength) {
            return true;
        }
        value = value + Character.toString(event.codepoint());
        onValueChange();
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !active || event.key() != InputConstants.KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
            onValueChange();
        }
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int textY = y + (height - font.lineHeight + 1) / 2;
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, x + 4, textY, 0xFF808080);
        } else {
            // The end of the value that fits, with the cursor after it when focused.
            String shown = value + (isFocused() ? "_" : "");
            int fits = Math.max(0, (width - 8) / Font.GLYPH_WIDTH);
            if (shown.length() > fits) {
                shown = shown.substring(shown.length() - fits);
            }
            graphics.text(font, Component.literal(shown), x + 4, textY, 0xFFE0E0E0);
        }
    }
}
