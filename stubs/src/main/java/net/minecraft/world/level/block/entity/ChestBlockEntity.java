// Stand-in for Minecraft's ChestBlockEntity: 27 item slots, saved with the level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.items.*;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStackHandler items = new ItemStackHandler(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }
    public ItemStackHandler getItems() { return items; }
    /**
     * Saved under inventory by the handler, not as Minecraft's Items list.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { tag.put("inventory", items.serializeNBT(registries)); }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("inventory")) items.deserializeNBT(registries, tag.getCompound("inventory"));
    }
}
