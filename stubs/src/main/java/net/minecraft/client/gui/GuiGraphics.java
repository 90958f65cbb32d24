// Stand-in for Minecraft's GuiGraphics: paints into a BufferedImage (fills, text, placeholder items, tooltips).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;
import java.awt.image.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
import org.joml.Matrix4f;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D awt;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        awt = image.createGraphics();
        awt.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
    }

    public BufferedImage image() { return image; }
    public PoseStack pose() { return pose; }

    public static int placeholderColor(Object id) {
        int h = String.valueOf(id).hashCode() * 0x9E3779B1;
        return 0xFF000000 | (h ^ h >>> 15) & 0xFFFFFF;
    }

    private Graphics2D awt(int argb) {
        Matrix4f m = pose.matrix();
        awt.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        awt.setColor(new Color(argb, true));
        return awt;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        awt(argb).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        Integer styled = text.getStyle().getColor();
        return text(text.getString(), x, y, styled != null ? color & 0xFF000000 | styled : color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return text(text.text(), x, y, color, dropShadow);
    }

    private int text(String s, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) text(s, x + 1, y + 1, color & 0xFF000000 | (color & 0xFCFCFC) >> 2, false);
        // Every character takes the fixed Font.GLYPH_WIDTH, unlike Minecraft's proportional font
        // widths.
        for (int i = 0; i < s.length(); i++) awt(color).drawString(s.substring(i, i + 1), x + i * Font.GLYPH_WIDTH, y + 7);
        return x + s.length() * Font.GLYPH_WIDTH;
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<? extends Component> lines, int mouseX, int mouseY) {
        int w = lines.stream().mapToInt(font::width).max().orElse(0), h = lines.size() * 10 - 2;
        int x = mouseX + 12, y = Math.max(4, Math.min(mouseY - 12, image.getHeight() - h - 4));
        if (x + w + 4 > image.getWidth()) x = Math.max(4, mouseX - 16 - w);
        for (int i = 4; i > 1; i--) fill(x - i, y - i, x + w + i, y + h + i, i == 3 ? 0x505000FF : 0xF0100010);
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int c = placeholderColor(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        // Draws a two-tone square keyed by the item id in place of the item model and count that
        // Minecraft renders.
        fill(x + 1, y + 1, x + 15, y + 15, c & 0xFF7F7F7F);
        fill(x + 2, y + 2, x + 14, y + 14, c);
    }
}
