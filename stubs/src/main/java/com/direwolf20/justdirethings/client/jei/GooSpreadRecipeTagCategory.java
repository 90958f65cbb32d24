// Stand-in for Just Dire Things' GooSpreadRecipeTagCategory: only its JEI recipe type (uid justdirethings:goospreadrecipe_tag).
package com.direwolf20.justdirethings.client.jei;

import com.direwolf20.justdirethings.datagen.recipes.*;
import mezz.jei.api.recipe.*;

public class GooSpreadRecipeTagCategory {
    public static final RecipeType<GooSpreadRecipeTag> TYPE = RecipeType.create("justdirethings", "goospreadrecipe_tag", GooSpreadRecipeTag.class);
}
