// Stand-in for Just Dyna Things' BuddingBlock: an echoing budding; its block entity type shares its id.
package com.devdyna.justdynathings.registry.builders.echoing_buddings;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class BuddingBlock extends Block implements EntityBlock {
    private final Supplier<? extends Block> finalCluster;

    public BuddingBlock(Properties properties, Supplier<? extends Block> finalCluster) {
        super(properties);
        this.finalCluster = finalCluster;
    }

    @Override
    public BuddingBE newBlockEntity(BlockPos pos, BlockState state) {
        BuddingBE be = new BuddingBE(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(BuiltInRegistries.BLOCK.getKey(this)), pos, state);
        be.finalCluster = finalCluster.get();
        return be;
    }
}
