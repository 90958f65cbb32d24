// Stand-in for Jade's BlockAccessor: the looked-at block and the server data sent for it.
package snownee.jade.api;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import org.jetbrains.annotations.*;

public interface BlockAccessor {
    BlockState getBlockState();
    BlockPos getPosition();
    Level getLevel();

    @Nullable BlockEntity getBlockEntity();
    CompoundTag getServerData();
}
