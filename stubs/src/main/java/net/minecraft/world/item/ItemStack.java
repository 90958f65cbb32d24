// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /**
     * Only the custom data component is read and written here, while Minecraft's codec carries
     * every component of the stack.
     */
    public static final Codec<ItemStack> STRICT_CODEC = RecordCodecBuilder.create(i -> i.group(
                    ResourceLocation.CODEC.comapFlatMap(id -> BuiltInRegistries.ITEM.get(id) == Items.AIR
                            ? DataResult.<Item>error(() -> "Unknown item: " + id) : DataResult.success(BuiltInRegistries.ITEM.get(id)),
                            BuiltInRegistries.ITEM::getKey).fieldOf("id").forGetter(ItemStack::getItem),
                    Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
                    CustomData.CODEC.optionalFieldOf("minecraft:custom_data").codec().optionalFieldOf("components", Optional.empty())
                            .forGetter(s -> Optional.ofNullable(s.get(DataComponents.CUSTOM_DATA))))
            .apply(i, (item, count, data) -> {
                ItemStack stack = new ItemStack(item, count);
                stack.set(DataComponents.CUSTOM_DATA, data.orElse(null));
                return stack;
            }));

    /**
     * Unlike Minecraft's packet format, the stack travels as one NBT tag, with null for an empty
     * stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, s) -> buf.writeNbt(s.isEmpty() ? null : (CompoundTag) s.save(null)),
            buf -> Optional.ofNullable(buf.readNbt()).flatMap(tag -> parse(null, tag)).orElse(EMPTY));

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public ItemStack copy() { return copyWithCount(getCount()); }
    /**
     * The limit comes from the item alone, and no max-stack-size component can change it as it can
     * in Minecraft.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isInTag(tag, getItem()); }
    /**
     * A custom name component is not consulted here, unlike Minecraft.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }
    public String toString() { return getCount() + " " + getItem(); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty() || n <= 0) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int n) {
        ItemStack part = copyWithCount(Math.min(n, getCount()));
        shrink(part.getCount());
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() || a.components.equals(b.components));
    }

    public Tag save(HolderLookup.Provider registries) { return STRICT_CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow(); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) { return STRICT_CODEC.parse(NbtOps.INSTANCE, tag).result(); }
}
