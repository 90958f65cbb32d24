/*
 * Registers the mod's content with JEI: an infusion category, a multiblock category and the
 * machine categories from MachineCategories, plus their recipes, info pages for the blocks and
 * module items, catalyst items, and the screen areas JEI must avoid. The reactor, refinery and
 * infusion recipes are read from the client level's RecipeManager inside registerRecipes, so they
 * are added only if a level exists when JEI registers. The Echoing category's recipes, catalyst
 * and info page are all gated on ModRegistry.DYNA. The JEI runtime is kept in a static field once
 * JEI hands it over, so show can open a category from elsewhere.
 */
package com.solrovex.applieddire.compat.jei;

import com.direwolf20.justdirethings.client.jei.FluidDropRecipeCategory;
import com.direwolf20.justdirethings.client.jei.GooSpreadRecipeCategory;
import com.direwolf20.justdirethings.client.jei.GooSpreadRecipeTagCategory;
import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.client.DireScreen;
import com.solrovex.applieddire.compat.dyna.EchoingRecipes;
import com.solrovex.applieddire.machine.GooeyInfusionRecipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/** JEI: cross-mod recipe categories plus info pages for the Dire blocks. */
@JeiPlugin
public class DireJeiPlugin implements IModPlugin {

    /**
     * This one type is the key that ties InfusionCategory, the infusion recipe list and the
     * infuser catalyst together.
     */
    public static final RecipeType<GooeyInfusionRecipe> INFUSION =
            RecipeType.create(AppliedDire.MODID, "gooey_infusion", GooeyInfusionRecipe.class);

    /**
     * Static and null until onRuntimeAvailable runs.
     */
    private static IJeiRuntime runtime;

    /** Opens the JEI recipe view for the given type, once the runtime is available. */
    public static void show(RecipeType<?> type) {
        // Calls made before the runtime is available are ignored and open nothing.
        if (runtime != null) {
            runtime.getRecipesGui().showTypes(List.of(type));
        }
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    @Override
    public ResourceLocation getPluginUid() {
        return AppliedDire.id("jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // infusion and multiblock categories
        registration.addRecipeCategories(
                new InfusionCategory(registration.getJeiHelpers().getGuiHelper()),
                new MultiblockCategory(registration.getJeiHelpers().getGuiHelper()));
        // the machine categories
        registration.addRecipeCategories(
                MachineCategories.categories(registration.getJeiHelpers().getGuiHelper())
                        .toArray(new IRecipeCategory[0]));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The multiblock and time-chamber lists come from static methods and do not need a level.
        registration.addRecipes(MultiblockCategory.TYPE, MultiblockCategory.all());
        registration.addRecipes(MachineCategories.TIME, MachineCategories.timeRecipes());
        if (ModRegistry.DYNA) {
            registration.addRecipes(MachineCategories.ECHOING,
                    EchoingRecipes.all());
        }
        // data-driven recipes come from the client level's RecipeManager
        var level = Minecraft.getInstance().level;
        // If no client level exists when JEI registers, the reactor, refinery and infusion
        // categories get no recipes in this pass.
        if (level != null) {
            registration.addRecipes(MachineCategories.REACTOR,
                    MachineCategories.reactorRecipes(level));
            registration.addRecipes(MachineCategories.REFINERY,
                    MachineCategories.refineryRecipes(level));
            // The RecipeManager returns RecipeHolder wrappers; each is unwrapped because the
            // category is typed on GooeyInfusionRecipe itself.
            registration.addRecipes(INFUSION, level.getRecipeManager()
                    .getAllRecipesFor(ModRegistry.GOOEY_INFUSION.get())
                    .stream().map(RecipeHolder::value).toList());
        }
        // The list is copied into an ArrayList because List.of is immutable and the Echoing
        // chamber may be added below.
        var infoItems = new ArrayList<DeferredItem<BlockItem>>(
                List.of(
                ModRegistry.GOO_REACTOR_ITEM,
                ModRegistry.FLUID_REFINERY_ITEM,
                ModRegistry.GOOEY_INFUSER_ITEM,
                ModRegistry.TIME_CHAMBER_ITEM,
                ModRegistry.DIRE_CASING_ITEM,
                ModRegistry.DIRE_GLASS_ITEM,
                ModRegistry.DIRE_PORT_ITEM));
        if (ModRegistry.DYNA) {
            infoItems.add(ModRegistry.ECHOING_CHAMBER_ITEM);
        }
        // The info text key comes from the item's registry path: an item with path p uses
        // "jei.applieddire.info." + p, so the lang file needs one entry per item.
        for (var item : infoItems) {
            registration.addItemStackInfo(new ItemStack(item.get()),
                    Component.translatable("jei.applieddire.info." + item.getId().getPath()));
        }
        // The module items use the same info-key scheme as the block items above.
        for (var module : List.of(ModRegistry.SMELTER_MODULE,
                ModRegistry.SPEED_MODULE,
                ModRegistry.PARALLEL_CORE)) {
            registration.addItemStackInfo(new ItemStack(module.get()),
                    Component.translatable("jei.applieddire.info." + module.getId().getPath()));
        }
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // keep JEI clear of the screen's extra areas
        registration.addGuiContainerHandler(DireScreen.class,
                new IGuiContainerHandler<DireScreen>() {
                    @Override
                    public List<Rect2i> getGuiExtraAreas(DireScreen screen) {
                        // The screen reports its own extra rectangles, and JEI keeps its overlay
                        // out of them.
                        return screen.extraAreas();
                    }
                });
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each machine item is a catalyst for its own category; the Echoing chamber is registered
        // only when DYNA is set.
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.GOO_REACTOR_ITEM.get()),
                MachineCategories.REACTOR);
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.FLUID_REFINERY_ITEM.get()),
                MachineCategories.REFINERY);
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.TIME_CHAMBER_ITEM.get()),
                MachineCategories.TIME);
        if (ModRegistry.DYNA) {
            registration.addRecipeCatalyst(
                    new ItemStack(ModRegistry.ECHOING_CHAMBER_ITEM.get()),
                    MachineCategories.ECHOING);
        }
        // the machines also serve Just Dire Things' categories
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.GOO_REACTOR_ITEM.get()),
                GooSpreadRecipeCategory.TYPE, GooSpreadRecipeTagCategory.TYPE);
        // The refinery is listed under both the fluid-drop and goo-spread categories from Just
        // Dire Things; the reactor is listed only under the two goo-spread types.
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.FLUID_REFINERY_ITEM.get()),
                FluidDropRecipeCategory.TYPE, GooSpreadRecipeCategory.TYPE);
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.GOOEY_INFUSER_ITEM.get()), INFUSION);
        // both controllers are catalysts for the multiblock category
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.GOO_REACTOR_ITEM.get()), MultiblockCategory.TYPE);
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.FLUID_REFINERY_ITEM.get()), MultiblockCategory.TYPE);
    }

    /** base + material -> result, at a Goo Tier. */
    private static final class InfusionCategory implements IRecipeCategory<GooeyInfusionRecipe> {

        private final IDrawable icon;
        private final IDrawable arrow;

        /**
         * The icon and arrow drawables are created once per category instance and reused for every
         * recipe drawn.
         */
        InfusionCategory(IGuiHelper gui) {
            icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                    new ItemStack(ModRegistry.GOOEY_INFUSER_ITEM.get()));
            arrow = gui.getRecipeArrow();
        }

        @Override
        public RecipeType<GooeyInfusionRecipe> getRecipeType() {
            return INFUSION;
        }

        @Override
        public Component getTitle() {
            return Component.translatable("jei.applieddire.category.gooey_infusion");
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }

        @Override
        public int getWidth() {
            // The 120x48 canvas has to hold every slot, the arrow and both text labels placed in
            // setRecipe and draw.
            return 120;
        }

        @Override
        public int getHeight() {
            return 48;
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, GooeyInfusionRecipe recipe, IFocusGroup focuses) {
            // The two inputs are stacked at x=1 (y=1 and y=21), and the output sits at (70,11),
            // level with the arrow drawn at (32,12).
            builder.addSlot(RecipeIngredientRole.INPUT, 1, 1).setStandardSlotBackground()
                    .addIngredients(recipe.base());
            builder.addSlot(RecipeIngredientRole.INPUT, 1, 21).setStandardSlotBackground()
                    .addIngredients(recipe.material());
            builder.addSlot(RecipeIngredientRole.OUTPUT, 70, 11).setOutputSlotBackground()
                    .addItemStack(recipe.result());
        }

        @Override
        public void draw(GooeyInfusionRecipe recipe, IRecipeSlotsView slots, GuiGraphics g,
                         double mouseX, double mouseY) {
            arrow.draw(g, 32, 12);
            Font font = Minecraft.getInstance().font;
            // Both labels share the bottom row at y=40, with the tier at x=22 and the energy at
            // x=74; the colours are opaque ARGB values.
            g.drawString(font, Component.translatable("jei.applieddire.goo_tier", recipe.gooTier()),
                    22, 40, 0xFF2E7D32, false);
            // The energy is shown in whole thousands using integer division: 25000 gives "25k FE",
            // 1500 gives "1k FE", and anything below 1000 gives "0k FE".
            g.drawString(font, Component.literal(recipe.energy() / 1000 + "k FE"),
                    74, 40, 0xFF555555, false);
        }
    }

}
