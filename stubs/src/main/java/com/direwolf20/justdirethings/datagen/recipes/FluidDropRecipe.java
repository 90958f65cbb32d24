// Stand-in for Just Dire Things' FluidDropRecipe: a catalyst item dropped into a fluid source converts it.
package com.direwolf20.justdirethings.datagen.recipes;

import com.direwolf20.justdirethings.setup.*;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.state.*;

public record FluidDropRecipe(BlockState getInput, BlockState getOutput, Item getCatalyst) implements GooRecipeBase {
    public static final MapCodec<FluidDropRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BlockState.CODEC.fieldOf("input").forGetter(FluidDropRecipe::getInput),
            BlockState.CODEC.fieldOf("output").forGetter(FluidDropRecipe::getOutput),
            ResourceLocation.CODEC.comapFlatMap(id -> BuiltInRegistries.ITEM.containsKey(id) ? DataResult.success(BuiltInRegistries.ITEM.get(id))
                    : DataResult.<Item>error(() -> "Unknown catalyst " + id), BuiltInRegistries.ITEM::getKey).fieldOf("catalyst").forGetter(FluidDropRecipe::getCatalyst)
    ).apply(i, FluidDropRecipe::new));

    @Override public RecipeSerializer<?> getSerializer() { return Registration.FLUID_DROP_RECIPE_SERIALIZER.get(); }
}
