// Stand-in for AE2's Blitter: copies a 16x16 texture region onto GuiGraphics (nothing when the texture is absent).
package appeng.client.gui.style;

import javax.imageio.*;
import net.minecraft.client.gui.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;

public record Blitter(ResourceLocation texture, int srcX, int srcY, int destX, int destY, float opacity) {
    public Blitter dest(int x, int y) { return new Blitter(texture, srcX, srcY, x, y, opacity); }
    public Blitter opacity(float opacity) { return new Blitter(texture, srcX, srcY, destX, destY, opacity); }

    /**
     * Always copies 16x16 and draws nothing on any failure; AE2's Blitter draws a sized region.
     */
    public void blit(GuiGraphics g) {
        try (var in = ResourceManager.CLASSPATH.open(texture)) {
            var image = ImageIO.read(in);
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    int argb = image.getRGB(srcX + x, srcY + y), alpha = Math.round((argb >>> 24) * opacity);
                    g.fill(destX + x, destY + y, destX + x + 1, destY + y + 1, alpha << 24 | argb & 0xFFFFFF);
                }
            }
        } catch (Exception e) { // texture absent: nothing drawn
        }
    }
}
