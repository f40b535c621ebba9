// Stand-in for Minecraft's Style: a component's colour. Immutable; each change gives a new style.
// Bold and italic are not kept: the stand-in's screen painter draws plain text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public TextColor getColor() {
        return color;
    }

    public Style withColor(TextColor newColor) {
        return new Style(newColor);
    }

    /** Applies one formatting code: a colour replaces the colour; a text style changes nothing kept. */
    public Style applyFormat(ChatFormatting format) {
        return format.getColor() == null ? this : withColor(TextColor.fromRgb(format.getColor()));
    }
}
