// Stand-in for Minecraft's RenderSystem: no GPU state in the stand-in, so nothing to switch.
package com.mojang.blaze3d.systems;

public interface RenderSystem {
    static void enableDepthTest() {}
}
