// Stand-in for Minecraft's BlockHitResult: where a click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public record BlockHitResult(Vec3 location, Direction face, BlockPos pos) {
    public Direction getDirection() { return face; }
    public BlockPos getBlockPos() { return pos; }
}
