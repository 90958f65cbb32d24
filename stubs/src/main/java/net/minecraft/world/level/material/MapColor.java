// Stand-in for Minecraft's MapColor: a block's map colour (maps are not drawn, so it carries nothing).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_GREEN = new MapColor();
}
