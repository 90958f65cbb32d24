/*
 * Defines the block shared by Dire machines. Its state carries a horizontal FACING and a LIT flag,
 * and each placed block gets a block entity from the supplied type. On the server, every tick is
 * passed to that entity's serverTick. A right click on the server opens the block entity's menu
 * and writes the position for the client. Breaking or replacing a controller makes its block
 * entity unform before the normal removal runs.
 */
package com.solrovex.applieddire.machine;

import com.solrovex.applieddire.multiblock.DireControllerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A Dire machine: a chamber controller or the Gooey Infuser. It faces the player who placed it,
 * so a controller's back points into its chamber, and it is {@link #LIT} while working.
 */
public class DireMachineBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * Read only when a block entity is created, so the type need not exist yet when the block is
     * constructed.
     */
    private final Supplier<? extends BlockEntityType<? extends DireMachineBlockEntity>> type;

    public DireMachineBlock(BlockBehaviour.Properties properties,
                            Supplier<? extends BlockEntityType<? extends DireMachineBlockEntity>> type) {
        super(properties);
        this.type = type;
        // The default state faces north and is unlit; both properties must be added in
        // createBlockStateDefinition, or setValue throws.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // FACING is the opposite of the placer's horizontal look: a player looking south places a
        // block facing north, front toward them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return this.type.get().create(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so serverTick runs only on the server. The cast relies on the
        // block entity here being one that newBlockEntity made from the same type.
        return level.isClientSide() ? null
                : (l, pos, s, be) -> ((DireMachineBlockEntity) be).serverTick();
    }

    /** Opens the machine's menu; the client menu reads the position from the buffer. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The menu opens only on the server. SUCCESS is returned on both sides, even with no block
        // entity, so the click is always consumed.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof DireMachineBlockEntity be) {
            player.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.SUCCESS;
    }

    /** A removed or replaced controller unforms its chamber at once. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // newState.is(this) is true when only FACING or LIT changes, so lighting up keeps the
        // chamber formed. unform runs before super.onRemove, which removes the block entity.
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof DireControllerBlockEntity controller) {
            controller.unform();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
