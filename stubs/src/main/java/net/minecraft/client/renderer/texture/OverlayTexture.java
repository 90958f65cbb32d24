// Stand-in for Minecraft's OverlayTexture: the packed "no overlay" coordinates (u 0, v 10).
package net.minecraft.client.renderer.texture;

public interface OverlayTexture {
    int NO_OVERLAY = 10 << 16;
}
