// Stand-in for Minecraft's Screen: sized on init, draws its renderables, passes clicks to its widgets.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.network.chat.*;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    public final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    /**
     * Draws only the renderables; Minecraft's Screen draws its background first.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (var r : renderables) r.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Asks the renderables, not the children list, and sets no focus or dragging, unlike
     * Minecraft.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return renderables.stream().anyMatch(r -> r instanceof AbstractWidget w && w.mouseClicked(mouseX, mouseY, button));
    }
}
