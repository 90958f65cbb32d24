// Stand-in for AE2's ControllerBlock: the ME controller, host of the in-memory network storage.
package appeng.block.networking;

import appeng.blockentity.networking.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class ControllerBlock extends Block implements EntityBlock {
    public ControllerBlock(Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ControllerBlockEntity(pos, state); }
}
