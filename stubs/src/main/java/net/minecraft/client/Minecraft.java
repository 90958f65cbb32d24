// Stand-in for Minecraft's Minecraft client: one client in the server's JVM, reading the shared world.
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.entity.player.*;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public Player player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Font font = new Font();

    public Minecraft(ClientLevel level, Player player) {
        this.level = level;
        this.player = player;
        gameMode = new MultiPlayerGameMode(player);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Screens are always sized 427 by 240 here, unlike Minecraft, which uses the window's
        // GUI-scaled size.
        if (screen != null) screen.init(this, 427, 240);
    }

    public ResourceManager getResourceManager() { return ResourceManager.CLASSPATH; }
    public RenderBuffers renderBuffers() { return new RenderBuffers(); }
    public BlockRenderDispatcher getBlockRenderer() { return new BlockRenderDispatcher(); }
}
