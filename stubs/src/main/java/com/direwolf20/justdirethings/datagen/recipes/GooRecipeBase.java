// Stand-in for the common part of Just Dire Things' goo recipes: special recipes that never match a crafting grid.
package com.direwolf20.justdirethings.datagen.recipes;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;

public interface GooRecipeBase extends Recipe<RecipeInput> {
    @Override default boolean matches(RecipeInput input, Level level) { return false; }

    @Override default ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    @Override default boolean canCraftInDimensions(int width, int height) { return false; }

    @Override default ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    @Override default boolean isSpecial() { return true; }

    @Override default RecipeType<?> getType() { return ((Serializer<?>) getSerializer()).type(); }

    /** The serializer of the three recipes: JSON through the codec, the network through the same codec as NBT. */
    record Serializer<R extends GooRecipeBase>(MapCodec<R> codec, RecipeType<R> type) implements RecipeSerializer<R> {
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() {
            Codec<R> c = codec.codec();
            return StreamCodec.of((buf, r) -> buf.writeNbt((CompoundTag) c.encodeStart(NbtOps.INSTANCE, r).getOrThrow()),
                    buf -> c.parse(NbtOps.INSTANCE, buf.readNbt()).getOrThrow());
        }
    }
}
