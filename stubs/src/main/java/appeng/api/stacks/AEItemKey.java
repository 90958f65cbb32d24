// Stand-in for AE2's AEItemKey: an item plus its components, compared by value.
package appeng.api.stacks;

import net.minecraft.world.item.*;

public record AEItemKey(ItemStack stack) implements AEKey {
    public static AEItemKey of(ItemStack stack) { return stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1)); }

    public ItemStack toStack(int count) { return stack.copyWithCount(count); }

    @Override public boolean equals(Object o) { return o instanceof AEItemKey k && ItemStack.isSameItemSameComponents(stack, k.stack); }

    @Override public int hashCode() { return stack.getItem().hashCode(); }
}
