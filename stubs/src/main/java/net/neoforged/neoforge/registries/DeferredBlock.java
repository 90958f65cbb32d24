// Stand-in for NeoForge's DeferredBlock: a DeferredHolder for a block, usable as an ItemLike.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    DeferredBlock(ResourceLocation id) { super(id); }

    @Override
    public Item asItem() { return get().asItem(); }
}
