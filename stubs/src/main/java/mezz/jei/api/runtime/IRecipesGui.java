// Stand-in for JEI's IRecipesGui: opens the recipe view for some recipe types.
package mezz.jei.api.runtime;

import java.util.*;
import mezz.jei.api.recipe.*;

public interface IRecipesGui {
    void showTypes(List<RecipeType<?>> recipeTypes);
}
