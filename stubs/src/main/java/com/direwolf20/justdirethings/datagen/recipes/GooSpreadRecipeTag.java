// Stand-in for Just Dire Things' GooSpreadRecipeTag: goo turns any block of a block tag into an output state.
package com.direwolf20.justdirethings.datagen.recipes;

import com.direwolf20.justdirethings.setup.*;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.common.crafting.*;

public record GooSpreadRecipeTag(BlockTagIngredient getInput, BlockState getOutput, int getTierRequirement, int getCraftingDuration)
        implements GooRecipeBase {
    public static final MapCodec<GooSpreadRecipeTag> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.xmap(l -> new BlockTagIngredient(BlockTags.create(l)), t -> t.getTag().location())
                    .fieldOf("tag").forGetter(GooSpreadRecipeTag::getInput),
            BlockState.CODEC.fieldOf("output").forGetter(GooSpreadRecipeTag::getOutput),
            Codec.INT.fieldOf("tierRequirement").forGetter(GooSpreadRecipeTag::getTierRequirement),
            Codec.INT.fieldOf("craftingDuration").forGetter(GooSpreadRecipeTag::getCraftingDuration)
    ).apply(i, GooSpreadRecipeTag::new));

    @Override public RecipeSerializer<?> getSerializer() { return Registration.GOO_SPREAD_RECIPE_TAG_SERIALIZER.get(); }
}
