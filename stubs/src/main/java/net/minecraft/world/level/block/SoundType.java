// Stand-in for Minecraft's SoundType: a block's sound set (sounds are not played, so it carries nothing).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType GLASS = new SoundType(), NETHERITE_BLOCK = new SoundType();
}
