// Stand-in for Minecraft's RecipeInput: the items a recipe is matched against.
package net.minecraft.world.item.crafting;

import java.util.stream.*;
import net.minecraft.world.item.*;

public interface RecipeInput {
    ItemStack getItem(int index);
    int size();
    default boolean isEmpty() { return IntStream.range(0, size()).allMatch(i -> getItem(i).isEmpty()); }
}
