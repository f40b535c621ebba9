// Stand-in for Minecraft's GuiGraphicsExtractor: instead of collecting render state for the GPU,
// it paints straight into an image (fills with alpha blending, text in a plain monospaced font on
// Font's 6-pixel grid, and each item as a square coloured after its id), which can be saved as a
// PNG to look at a screen.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

public class GuiGraphicsExtractor {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final BufferedImage image;

    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() {
        return image;
    }

    /** Fills the rectangle between the two corners (either order; the far edges excluded) with an ARGB colour. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int left = Math.max(0, Math.min(x1, x2));
        int right = Math.min(image.getWidth(), Math.max(x1, x2));
        int top = Math.max(0, Math.min(y1, y2));
        int bottom = Math.min(image.getHeight(), Math.max(y1, y2));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                image.setRGB(x, y, blend(image.getRGB(x, y), argb));
            }
        }
    }

    /**
     * Draws one line of text with its top-left corner at (x, y). Each part is painted in its own
     * style's colour (inherited from the part it was appended to), else in {@code argb}; a colour
     * whose alpha is 0 draws nothing, as in Minecraft.
     */
    public void text(Font font, Component text, int x, int y, int argb) {
        draw(text, x, y, argb, Integer.MAX_VALUE);
    }

    /** Stand-in only: text centred in a box, both ways, cut at the box's right edge when too wide (how widgets show their message). */
    public void textInBox(Font font, Component text, int x, int y, int width, int height, int argb) {
        int fits = Math.max(0, width / Font.GLYPH_WIDTH);
        int shownWidth = Math.min(font.width(text), fits * Font.GLYPH_WIDTH);
        draw(text, x + (width - shownWidth) / 2, y + (height - font.lineHeight + 1) / 2, argb, fits);
    }

    /** Paints the component's parts left to right; returns the x after the last glyph drawn. */
    private int draw(Component text, int x, int y, int argb, int maxGlyphs) {
        int[] cursor = {x, maxGlyphs};
        drawPart(text, argb, y, cursor);
        return cursor[0];
    }

    private void drawPart(Component part, int inheritedArgb, int y, int[] cursor) {
        TextColor colour = part.getStyle().getColor();
        int argb = colour == null ? inheritedArgb : (inheritedArgb & 0xFF000000) | colour.getValue();
        String own = part instanceof MutableComponent mutable ? mutable.getContentsString() : part.getString();
        int[] codePoints = own.codePoints().limit(Math.max(0, cursor[1])).toArray();
        if ((argb >>> 24) != 0 && codePoints.length > 0) {
            Graphics2D g = image.createGraphics();
            g.setFont(GLYPHS);
            g.setColor(new Color(argb, true));
            // One glyph per 6-pixel cell, so painted text is exactly as wide as Font.width says.
            for (int i = 0; i < codePoints.length; i++) {
                g.drawString(new String(codePoints, i, 1), cursor[0] + i * Font.GLYPH_WIDTH, y + 8);
            }
            g.dispose();
        }
        cursor[0] += codePoints.length * Font.GLYPH_WIDTH;
        cursor[1] -= codePoints.length;
        if (part instanceof MutableComponent) {
            for (Component sibling : part.getSiblings()) {
                drawPart(sibling, argb, y, cursor);
            }
        }
    }

    /** Draws an item as a 16x16 square coloured after its id, with its count when more than one. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        int rgb = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().hashCode() & 0xFFFFFF;
        fill(x, y, x + 16, y + 16, 0xFF000000 | (rgb >> 1 & 0x7F7F7F));
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        // A potion's contents show as an inset in the potion's own colour, as its liquid does.
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents != null && contents.potion().isPresent()) {
            fill(x + 4, y + 4, x + 12, y + 12, 0xFF000000 | (contents.potion().get().getRegisteredName().hashCode() & 0xFFFFFF));
        }
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            draw(Component.literal(count), x + 17 - count.length() * Font.GLYPH_WIDTH, y + 8, 0xFFFFFFFF, count.length());
        }
    }

    /** Stand-in only: writes what has been painted as a PNG file. */
    public Path saveAsPng(Path file) {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            ImageIO.write(image, "png", file.toFile());
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Source-over blending of an ARGB colour onto an ARGB pixel. */
    private static int blend(int dst, int src) {
        int sa = src >>> 24;
        if (sa == 255) {
            return src;
        }
        if (sa == 0) {
            return dst;
        }
        int da = dst >>> 24;
        int outA = sa + da * (255 - sa) / 255;
        int out = outA << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = src >> shift & 0xFF;
            int d = dst >> shift & 0xFF;
            int c = (s * sa + d * da * (255 - sa) / 255) / Math.max(1, outA);
            out |= Math.min(255, c) << shift;
        }
        return out;
    }
}
