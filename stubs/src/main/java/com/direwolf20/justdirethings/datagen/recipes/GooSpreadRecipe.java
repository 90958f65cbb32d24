// Stand-in for Just Dire Things' GooSpreadRecipe: goo of a minimum tier turns an input block state into an output.
package com.direwolf20.justdirethings.datagen.recipes;

import com.direwolf20.justdirethings.setup.*;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.state.*;

public record GooSpreadRecipe(BlockState getInput, BlockState getOutput, int getTierRequirement, int getCraftingDuration)
        implements GooRecipeBase {
    public static final MapCodec<GooSpreadRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BlockState.CODEC.fieldOf("input").forGetter(GooSpreadRecipe::getInput),
            BlockState.CODEC.fieldOf("output").forGetter(GooSpreadRecipe::getOutput),
            Codec.INT.fieldOf("tierRequirement").forGetter(GooSpreadRecipe::getTierRequirement),
            Codec.INT.fieldOf("craftingDuration").forGetter(GooSpreadRecipe::getCraftingDuration)
    ).apply(i, GooSpreadRecipe::new));

    @Override public RecipeSerializer<?> getSerializer() { return Registration.GOO_SPREAD_RECIPE_SERIALIZER.get(); }
}
