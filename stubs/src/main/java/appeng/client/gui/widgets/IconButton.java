// Stand-in for AE2's IconButton: a 16x16 button showing an Icon, with a tooltip.
package appeng.client.gui.widgets;

import appeng.client.gui.*;
import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.network.chat.*;

public abstract class IconButton extends Button {
    public IconButton(OnPress onPress) { super(16, 16, onPress); }

    protected abstract Icon getIcon();

    public List<Component> getTooltipMessage() { return List.of(); }

    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        g.fill(x, y, x + 16, y + 16, isHovered ? 0xFF9A9FB4 : 0xFF8B8B8B);
        g.fill(x, y, x + 15, y + 15, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + 15, y + 15, isHovered ? 0xFFADB0C4 : 0xFFC6C6C6);
        getIcon().getBlitter().dest(x, y).blit(g);
    }
}
