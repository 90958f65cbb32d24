// Stand-in for Just Dire Things' GooSpreadRecipeCategory: only its JEI recipe type (uid justdirethings:goospreadrecipe).
package com.direwolf20.justdirethings.client.jei;

import com.direwolf20.justdirethings.datagen.recipes.*;
import mezz.jei.api.recipe.*;

public class GooSpreadRecipeCategory {
    public static final RecipeType<GooSpreadRecipe> TYPE = RecipeType.create("justdirethings", "goospreadrecipe", GooSpreadRecipe.class);
}
