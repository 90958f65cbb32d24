// Stand-in for Minecraft's Recipe: matching, result, type and serializer.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    ItemStack assemble(T input, HolderLookup.Provider registries);
    boolean canCraftInDimensions(int width, int height);
    ItemStack getResultItem(HolderLookup.Provider registries);
    /**
     * Gives a list holding one Ingredient.EMPTY in this stub, where Minecraft's default gives an
     * empty list.
     */
    default NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY); }
    default boolean isSpecial() { return false; }
    RecipeSerializer<?> getSerializer();
    RecipeType<?> getType();
}
