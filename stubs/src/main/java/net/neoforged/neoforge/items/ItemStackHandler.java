// Stand-in for NeoForge's ItemStackHandler: stacks with insert/extract rules and NBT.
package net.neoforged.neoforge.items;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public class ItemStackHandler implements IItemHandler {
    protected ItemStack[] stacks;

    public ItemStackHandler() { this(1); }
    public ItemStackHandler(int size) { setSize(size); }

    public void setSize(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    public int getSlots() { return stacks.length; }
    /**
     * Slot indexes go unchecked, so a bad slot throws ArrayIndexOutOfBoundsException, unlike
     * NeoForge, which throws a RuntimeException naming the valid range.
     */
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    public int getSlotLimit(int slot) { return 64; }
    public boolean isItemValid(int slot, ItemStack stack) { return true; }
    protected void onContentsChanged(int slot) {}

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks[slot];
        int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount());
        if (moved <= 0 || !isItemValid(slot, stack) || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(stack, existing)) return stack;
        if (!simulate) {
            if (existing.isEmpty()) stacks[slot] = moved < stack.getCount() ? stack.copyWithCount(moved) : stack;
            else existing.grow(moved);
            onContentsChanged(slot);
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        int n = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
        if (n <= 0) return ItemStack.EMPTY;
        if (simulate) return existing.copyWithCount(n);
        stacks[slot] = existing.copyWithCount(existing.getCount() - n);
        onContentsChanged(slot);
        return n == existing.getCount() ? existing : existing.copyWithCount(n);
    }

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].isEmpty()) continue;
            CompoundTag item = (CompoundTag) stacks[i].save(registries);
            item.putInt("Slot", i);
            list.add(item);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", list);
        tag.putInt("Size", stacks.length);
        return tag;
    }

    /**
     * No onLoad hook runs after reading here, unlike NeoForge.
     */
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        setSize(tag.contains("Size") ? tag.getInt("Size") : stacks.length);
        for (Tag t : tag.getList("Items", 10)) {
            int slot = ((CompoundTag) t).getInt("Slot");
            if (slot >= 0 && slot < stacks.length) ItemStack.parse(registries, t).ifPresent(s -> stacks[slot] = s);
        }
    }
}
