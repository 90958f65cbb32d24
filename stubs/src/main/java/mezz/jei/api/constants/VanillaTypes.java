// Stand-in for JEI's VanillaTypes.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.*;
import net.minecraft.world.item.*;

public interface VanillaTypes {
    /**
     * Reports no ingredient class, unlike JEI's.
     */
    IIngredientType<ItemStack> ITEM_STACK = new IIngredientType<>() {};
}
