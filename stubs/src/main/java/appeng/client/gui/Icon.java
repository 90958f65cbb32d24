// Stand-in for AE2's Icon: 16x16 cells of ae2:textures/guis/states.png.
package appeng.client.gui;

import appeng.client.gui.style.*;
import net.minecraft.resources.*;

public enum Icon {
    PLACEMENT_BLOCK(0, 224), PLACEMENT_ITEM(16, 224), BACKGROUND_ENCODED_PATTERN(240, 112), BACKGROUND_UPGRADE(240, 208);

    private final Blitter blitter;

    Icon(int x, int y) { blitter = new Blitter(ResourceLocation.fromNamespaceAndPath("ae2", "textures/guis/states.png"), x, y, 0, 0, 1); }

    public Blitter getBlitter() { return blitter; }
}
