package com.solrovex.applieddire.multiblock;

import com.solrovex.applieddire.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A part of the 3×3×3 chamber: plain casing, glass, or a {@code PORT} that
 * carries a block entity linked to the controller.
 *
 * <p>While formed, the controller stamps {@link #FORMED} with the part's
 * layout index; {@code 0} is the unformed look.
 */
public class DirePartBlock extends Block implements EntityBlock {

    /** 0 unformed, then (x + 1)·9 + (y + 1)·3 + (z + 1) + 1 — always ≤ 27. */
    public static final IntegerProperty FORMED = IntegerProperty.create("formed", 0, 27);

    /**
     * Only PORT gets a block entity. GLASS changes rendering and light, and CASING is plain.
     */
    public enum Kind {
        CASING,
        GLASS,
        PORT
    }

    private final Kind kind;

    /** The layout index of the offset (dx, dy, dz) from the center. */
    public static int formedIndex(int dx, int dy, int dz) {
        // Valid only for offsets in -1..1; anything outside gives a value FORMED cannot hold.
        // Example: (1, 0, -1) → 18 + 3 + 0 + 1 = 22.
        return (dx + 1) * 9 + (dy + 1) * 3 + (dz + 1) + 1;
    }

    public DirePartBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        // Parts are placed unformed; only the controller sets FORMED.
        this.registerDefaultState(this.stateDefinition.any().setValue(FORMED, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED);
    }

    public Kind kind() {
        return this.kind;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every other kind has no block entity.
        return this.kind == Kind.PORT ? ModRegistry.DIRE_PORT_BE.get().create(pos, state) : null;
    }

    /** Faces between two blocks of the same glass are culled, so glass runs render as one pane. */
    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) {
        return (this.kind == Kind.GLASS && adjacent.is(this)) || super.skipRendering(state, adjacent, direction);
    }

    /** Glass is not darkened by ambient occlusion. */
    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return this.kind == Kind.GLASS ? 1.0F : super.getShadeBrightness(state, level, pos);
    }

    /** Skylight passes straight down through glass. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Casing and ports block skylight.
        return this.kind == Kind.GLASS;
    }
}
