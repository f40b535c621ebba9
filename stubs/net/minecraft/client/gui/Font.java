// Stand-in for Minecraft's Font: measures text in GUI pixels. Every glyph is 6 pixels wide
// (5 plus a 1-pixel gap, the width of most of Minecraft's glyphs); GuiGraphicsExtractor draws
// text on the same grid.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
