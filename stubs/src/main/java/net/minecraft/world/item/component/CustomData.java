// Stand-in for Minecraft's CustomData: an immutable CompoundTag (its codec is NBT only).
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public record CustomData(CompoundTag tag) {
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CustomData data) {
            return ops == NbtOps.INSTANCE ? DataResult.success((T) data.copyTag()) : DataResult.error(() -> "Custom data is NBT only");
        }

        public <T> DataResult<CustomData> parse(DynamicOps<T> ops, T input) {
            // Only a compound tag parses here, while Minecraft's codec also accepts the tag
            // written as a string.
            return input instanceof CompoundTag c ? DataResult.success(of(c)) : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public boolean contains(String key) { return tag.contains(key); }
    public CompoundTag copyTag() { return tag.copy(); }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag tag = stack.get(type) instanceof CustomData d ? d.copyTag() : new CompoundTag();
        updater.accept(tag);
        stack.set(type, tag.isEmpty() ? null : new CustomData(tag));
    }
}
