// Stand-in for Just Dire Things' TimeCrystalBuddingBlock: a budding crystal charged in stages by dimension.
package com.direwolf20.justdirethings.common.blocks.resources;

import com.direwolf20.justdirethings.setup.*;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class TimeCrystalBuddingBlock extends Block {
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 3);

    public TimeCrystalBuddingBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(STAGE); }

    /** 0 -> 1 outside the Nether and the End, 1 -> 2 in the Nether, 2 -> 3 in the End; -1 otherwise. */
    public int canAdvanceTo(Level level, BlockState state) {
        int stage = state.getValue(STAGE);
        var dim = level.dimension();
        return stage == 0 && dim != Level.NETHER && dim != Level.END || stage == 1 && dim == Level.NETHER
                || stage == 2 && dim == Level.END ? stage + 1 : -1;
    }

    public int canAdvanceToCustom(Level level, BlockState state) {
        int stage = state.getValue(STAGE);
        return stage < 3 && Config.TIME_CRYSTAL_STAGE_DIMENSIONS.get(stage).get().contains(level.dimension().location().toString()) ? stage + 1 : -1;
    }

    public void advance(Level level, BlockState state, BlockPos pos, int advanceTo) {
        level.setBlockAndUpdate(pos, state.setValue(STAGE, advanceTo));
        level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1f, 1f);
    }
}
