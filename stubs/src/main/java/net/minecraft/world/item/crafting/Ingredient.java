// Stand-in for Minecraft's Ingredient: the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    public static final Codec<Ingredient> CODEC_NONEMPTY = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient in) {
            // The result is always a list here, even for one item, unlike Minecraft's
            // single-object form.
            return DataResult.success(ops.createList(in.stacks.stream().map(s -> ops.createMap(Map.of("item", ops.createString(s.getItem().toString())))).toList()));
        }

        // Only entries naming an item are read, so unlike Minecraft a tag entry gives an error.
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            List<ItemStack> stacks = new ArrayList<>();
            for (T entry : ops.getList(input).result().orElse(List.of(input))) {
                Item item = ops.getMap(entry).result().map(m -> m.get("item")).flatMap(v -> ops.getStringValue(v).result())
                        .map(ResourceLocation::tryParse).map(BuiltInRegistries.ITEM::get).orElse(Items.AIR);
                if (item == Items.AIR) return DataResult.error(() -> "Unknown or missing item: " + entry);
                stacks.add(new ItemStack(item));
            }
            return stacks.isEmpty() ? DataResult.error(() -> "Item array cannot be empty") : DataResult.success(new Ingredient(stacks));
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, in) -> {
        buf.writeVarInt(in.stacks.size());
        in.stacks.forEach(s -> ItemStack.STREAM_CODEC.encode(buf, s));
    }, buf -> {
        ItemStack[] stacks = new ItemStack[buf.readVarInt()];
        for (int i = 0; i < stacks.length; i++) stacks[i] = ItemStack.STREAM_CODEC.decode(buf);
        return of(stacks);
    });

    private final List<ItemStack> stacks;

    private Ingredient(List<ItemStack> stacks) { this.stacks = stacks; }
    public boolean isEmpty() { return stacks.isEmpty(); }
    public ItemStack[] getItems() { return stacks.stream().map(ItemStack::copy).toArray(ItemStack[]::new); }
    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
    public static Ingredient of(ItemStack... stacks) { return new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(ItemStack::copy).toList()); }

    public boolean test(ItemStack stack) {
        return stack != null && (isEmpty() ? stack.isEmpty() : stacks.stream().anyMatch(s -> s.is(stack.getItem())));
    }
}
