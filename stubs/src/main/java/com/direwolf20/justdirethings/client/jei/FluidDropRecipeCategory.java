// Stand-in for Just Dire Things' FluidDropRecipeCategory: only its JEI recipe type (uid justdirethings:fluiddroprecipe).
package com.direwolf20.justdirethings.client.jei;

import com.direwolf20.justdirethings.datagen.recipes.*;
import mezz.jei.api.recipe.*;

public class FluidDropRecipeCategory {
    public static final RecipeType<FluidDropRecipe> TYPE = RecipeType.create("justdirethings", "fluiddroprecipe", FluidDropRecipe.class);
}
