// Stand-in for NeoForge's BlockTagIngredient: an ingredient of the items of a block tag's blocks.
package net.neoforged.neoforge.common.crafting;

import net.minecraft.core.registries.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;

public record BlockTagIngredient(TagKey<Block> getTag) {
    public Ingredient toVanilla() { return Ingredient.of(BuiltInRegistries.BLOCK.getTagValues(getTag).toArray(ItemLike[]::new)); }
}
