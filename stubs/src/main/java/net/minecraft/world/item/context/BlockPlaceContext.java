// Stand-in for Minecraft's BlockPlaceContext: who places a block where.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public record BlockPlaceContext(Player getPlayer, BlockPos getClickedPos) {
    /**
     * A null player throws here; Minecraft falls back to north.
     */
    public Direction getHorizontalDirection() { return getPlayer.getDirection(); }

    public Level getLevel() { return getPlayer.level(); }
}
