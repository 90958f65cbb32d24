// Stand-in for Minecraft's Lighting: 3D light setup, plain (no 3D rendering in the stand-in).
package com.mojang.blaze3d.platform;

public interface Lighting {
    static void setupFor3DItems() {}

    static void setupForFlatItems() {}
}
