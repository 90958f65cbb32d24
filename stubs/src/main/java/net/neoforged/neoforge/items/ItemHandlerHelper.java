// Stand-in for NeoForge's ItemHandlerHelper: stacking insertion across a handler's slots.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.*;

public class ItemHandlerHelper {
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        for (int pass = 0; pass < 2; pass++) {
            // A null inventory throws here, while NeoForge returns the stack unchanged.
            for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
                ItemStack cur = inventory.getStackInSlot(i);
                if (!stack.isStackable() || (pass == 0 ? ItemStack.isSameItemSameComponents(cur, stack) : cur.isEmpty()))
                    stack = inventory.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }
}
