// Stand-in for NeoForge's SlotItemHandler: a menu slot backed by an item handler slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(null, index, x, y);
        this.itemHandler = itemHandler;
    }

    public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getContainerSlot(), stack); }
    public ItemStack getItem() { return itemHandler.getStackInSlot(getContainerSlot()); }
    /**
     * Works only for an ItemStackHandler; NeoForge casts to IItemHandlerModifiable instead.
     */
    public void set(ItemStack stack) { ((ItemStackHandler) itemHandler).setStackInSlot(getContainerSlot(), stack); }
    public void setChanged() {}
    public int getMaxStackSize() { return itemHandler.getSlotLimit(getContainerSlot()); }
}
