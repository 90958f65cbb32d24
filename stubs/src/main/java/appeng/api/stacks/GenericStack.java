// Stand-in for AE2's GenericStack: a key with an amount.
package appeng.api.stacks;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public record GenericStack(AEKey what, long amount) {
    /**
     * AE2 stores each key's type id; this stub marks fluids only by a "fluid" entry.
     */
    public static CompoundTag writeTag(HolderLookup.Provider registries, GenericStack stack) {
        CompoundTag tag = stack.what instanceof AEItemKey i ? (CompoundTag) i.stack().save(registries) : new CompoundTag();
        if (stack.what instanceof AEFluidKey f) tag.putString("fluid", BuiltInRegistries.FLUID.getKey(f.fluid()).toString());
        tag.putLong("#", stack.amount);
        return tag;
    }

    public static GenericStack readTag(HolderLookup.Provider registries, CompoundTag tag) {
        AEKey key = tag.contains("fluid") ? AEFluidKey.of(BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("fluid"))))
                : ItemStack.parse(registries, tag).map(AEItemKey::of).orElse(null);
        return key == null ? null : new GenericStack(key, tag.getLong("#"));
    }
}
