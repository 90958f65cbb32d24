// Stand-in for Minecraft's SmeltingRecipe: an ingredient smelts into a result.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

/**
 * Unlike Minecraft's version, this recipe has no group, category, experience or cooking time, and
 * its codec reads only the ingredient and the result.
 */
public record SmeltingRecipe(Ingredient ingredient, ItemStack result) implements Recipe<SingleRecipeInput> {
    static final MapCodec<SmeltingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SmeltingRecipe::ingredient),
                    ItemStack.STRICT_CODEC.fieldOf("result").forGetter(SmeltingRecipe::result))
            .apply(i, SmeltingRecipe::new));
    static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC = StreamCodec.of((buf, r) -> {
        Ingredient.CONTENTS_STREAM_CODEC.encode(buf, r.ingredient);
        ItemStack.STREAM_CODEC.encode(buf, r.result);
    }, buf -> new SmeltingRecipe(Ingredient.CONTENTS_STREAM_CODEC.decode(buf), ItemStack.STREAM_CODEC.decode(buf)));

    public boolean matches(SingleRecipeInput input, Level level) { return ingredient.test(input.item()); }
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) { return result.copy(); }
    public boolean canCraftInDimensions(int width, int height) { return true; }
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMELTING_RECIPE; }
    public RecipeType<?> getType() { return RecipeType.SMELTING; }
}
