// Stand-in for JEI's JeiRuntime: runs the plugins in JEI's order, keeps what they registered, lays out and draws recipes.
package mezz.jei.library.runtime;

import java.awt.image.*;
import java.util.*;
import mezz.jei.api.*;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.*;
import mezz.jei.api.gui.handlers.*;
import mezz.jei.api.helpers.*;
import mezz.jei.api.ingredients.*;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.*;
import mezz.jei.api.registration.*;
import mezz.jei.api.runtime.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.client.extensions.common.*;
import net.neoforged.neoforge.fluids.*;

public record JeiRuntime(Map<RecipeType<?>, IRecipeCategory<?>> categories, Map<RecipeType<?>, List<Object>> recipes,
        Map<RecipeType<?>, List<ItemStack>> catalysts, Map<ItemStack, List<Component>> info,
        Map<Class<?>, IGuiContainerHandler<?>> guiHandlers, List<List<RecipeType<?>>> shown) implements IJeiRuntime,
        IRecipesGui, IJeiHelpers, IGuiHelper, IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IGuiHandlerRegistration {
    public static JeiRuntime start(List<? extends IModPlugin> plugins) {
        var rt = new JeiRuntime(new LinkedHashMap<>(), new HashMap<>(), new HashMap<>(), new LinkedHashMap<>(),
                new LinkedHashMap<>(), new ArrayList<>());
        // Only these five plugin hooks run. JEI also calls others, such as registerItemSubtypes,
        // registerIngredients and registerRecipeTransferHandlers, before the runtime is available.
        plugins.forEach(p -> p.registerCategories(rt));
        plugins.forEach(p -> p.registerRecipes(rt));
        plugins.forEach(p -> p.registerRecipeCatalysts(rt));
        plugins.forEach(p -> p.registerGuiHandlers(rt));
        plugins.forEach(p -> p.onRuntimeAvailable(rt));
        return rt;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> type) { return (List<T>) recipes.getOrDefault(type, List.of()); }
    public List<ItemStack> catalysts(RecipeType<?> type) { return catalysts.getOrDefault(type, List.of()); }

    public void addRecipeCategories(IRecipeCategory<?>... added) { for (var c : added) categories.put(c.getRecipeType(), c); }
    public IJeiHelpers getJeiHelpers() { return this; }
    public IGuiHelper getGuiHelper() { return this; }
    public IRecipesGui getRecipesGui() { return this; }
    public void showTypes(List<RecipeType<?>> types) { shown.add(List.copyOf(types)); }

    public <T> void addRecipes(RecipeType<T> type, List<T> list) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list);
    }

    /**
     * Info lines go into a map keyed by the stack, and a second call for the same key replaces
     * them. JEI instead adds each call as a recipe in its information category.
     */
    public void addItemStackInfo(ItemStack stack, Component... lines) { info.put(stack, List.of(lines)); }

    public void addRecipeCatalyst(ItemStack stack, RecipeType<?>... types) {
        for (var t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(stack);
    }

    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> cls,
            IGuiContainerHandler<T> handler) { guiHandlers.put(cls, handler); }

    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // Every ingredient is drawn as an item stack, so a fluid here fails the cast; JEI draws
        // any registered ingredient type.
        return (g, x, y) -> g.renderItem((ItemStack) ingredient, x, y);
    }

    public IDrawable getRecipeArrow() {
        return (g, x, y) -> {
            g.fill(x, y + 6, x + 15, y + 11, 0xFF8B8B8B);
            for (int c = 0; c < 9; c++) g.fill(x + 15 + c, y + c, x + 16 + c, y + 17 - c, 0xFF8B8B8B);
        };
    }

    public enum Background { NONE, STANDARD, OUTPUT }

    public static class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<ItemStack> items = new ArrayList<>();
        public final List<FluidStack> fluids = new ArrayList<>();
        public Background background = Background.NONE;
        public long fluidCapacity;
        public int width = 16, height = 16;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public IRecipeSlotBuilder setStandardSlotBackground() { background = Background.STANDARD; return this; }
        public IRecipeSlotBuilder setOutputSlotBackground() { background = Background.OUTPUT; return this; }

        /**
         * showCapacity is ignored, while JEI draws a capacity overlay on the tank when it is true.
         */
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            fluidCapacity = capacity;
            this.width = width;
            this.height = height;
            return this;
        }

        public IRecipeSlotBuilder addIngredients(net.minecraft.world.item.crafting.Ingredient ingredient) {
            return addItemStacks(List.of(ingredient.getItems()));
        }

        public IRecipeSlotBuilder addItemStack(ItemStack stack) { items.add(stack); return this; }
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) { items.addAll(stacks); return this; }

        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            fluids.add(new FluidStack(fluid, (int) amount));
            return this;
        }
    }

    public <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        category.setRecipe((role, x, y) -> {
            var slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }, recipe, null);
        return slots;
    }

    public <T> BufferedImage draw(IRecipeCategory<T> category, T recipe) {
        var slots = layout(category, recipe);
        var g = new GuiGraphics(category.getWidth(), category.getHeight());
        for (var s : slots) {
            if (s.background == Background.NONE) continue;
            int p = s.background == Background.OUTPUT ? 5 : 1, x = s.x - p, y = s.y - p;
            int r = s.x + s.width + p, b = s.y + s.height + p;
            g.fill(x, y, r, b, 0xFF373737);
            g.fill(x + 1, y + 1, r, b, 0xFFFFFFFF);
            g.fill(x + 1, y + 1, r - 1, b - 1, 0xFF8B8B8B);
        }
        category.draw(recipe, null, g, -1, -1);
        var font = new Font();
        for (var s : slots) {
            if (!s.items.isEmpty()) {
                var stack = s.items.get(0);
                var count = Component.literal(stack.getCount() > 1 ? "" + stack.getCount() : "");
                g.renderItem(stack, s.x, s.y);
                g.drawString(font, count, s.x + 17 - font.width(count), s.y + 9, 0xFFFFFF, true);
            } else if (!s.fluids.isEmpty() && !s.fluids.get(0).isEmpty()) {
                var f = s.fluids.get(0);
                long cap = s.fluidCapacity > 0 ? s.fluidCapacity : f.getAmount();
                int h = (int) Math.max(1, Math.min(s.height, s.height * f.getAmount() / cap));
                int tint = IClientFluidTypeExtensions.of(f.getFluid()).getTintColor(f);
                g.fill(s.x, s.y + s.height - h, s.x + s.width, s.y + s.height, 0xFF000000 | tint);
            }
        }
        return g.image();
    }
}
