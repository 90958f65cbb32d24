/*
 * Builds the JEI categories and display records for four machines. categories() always returns the
 * reactor, refinery and time categories, and adds the echoing one only when ModRegistry.DYNA is
 * set. Each category is an anonymous subclass of Base: Base supplies the recipe type, title, icon
 * and size, and the subclass places slots in setRecipe and draws the arrow and labels in draw. The
 * static builders turn GooRecipes data read from a Level into Reactor and Refinery records, while
 * timeRecipes returns one fixed Time entry. The text and wrap helpers render the labels with the
 * client font.
 */
package com.solrovex.applieddire.compat.jei;

import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.GooRecipes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/**
 * JEI categories for the Goo Reactor, the Fluid Refinery, the Time Chamber and,
 * when Dyna is present, the Echoing Chamber.
 */
public final class MachineCategories {

    /**
     * All inputs go into one slot, which cycles through them, so the list holds alternatives.
     * ticks is shown as seconds at 20 ticks each.
     */
    public record Reactor(List<ItemStack> inputs, ItemStack output, int tier, int ticks) {
    }

    /**
     * A null catalyst means no catalyst slot is laid out. A tier of 0 or below hides the tier
     * label.
     */
    public record Refinery(Fluid input, @Nullable ItemStack catalyst, Fluid output, int tier) {
    }

    /** Time Chamber is JustDireThings' hardcoded helper (not a data recipe). */
    public record Time(ItemStack crystal, ItemStack result) {
    }

    /**
     * fluid and energy are shown multiplied by 4, both in the fluid slot and in the cost text.
     */
    public record Echoing(ItemStack budding, ItemStack cluster, int fluid, int energy) {
    }

    /**
     * The ECHOING type is always created, but its category is only registered when Dyna is
     * present.
     */
    public static final RecipeType<Reactor> REACTOR =
            RecipeType.create(AppliedDire.MODID, "goo_reactor", Reactor.class);
    public static final RecipeType<Refinery> REFINERY =
            RecipeType.create(AppliedDire.MODID, "fluid_refinery", Refinery.class);
    public static final RecipeType<Time> TIME =
            RecipeType.create(AppliedDire.MODID, "time_chamber", Time.class);
    public static final RecipeType<Echoing> ECHOING =
            RecipeType.create(AppliedDire.MODID, "echoing_chamber", Echoing.class);

    /**
     * ARGB colours with full alpha. TEXT is used for body lines, GOO for tier and harvest lines,
     * and MUTED for secondary notes.
     */
    private static final int TEXT = 0xFF413F54;
    private static final int GOO = 0xFF2E7D32;
    private static final int MUTED = 0xFF6B7088;

    private MachineCategories() {
    }

    /**
     * The list is copied into an ArrayList because List.of is immutable and the echoing category
     * may still be appended.
     */
    static List<IRecipeCategory<?>> categories(IGuiHelper gui) {
        List<IRecipeCategory<?>> list = new ArrayList<>(
                List.of(reactor(gui), refinery(gui), time(gui)));
        if (ModRegistry.DYNA) {
            list.add(echoing(gui));
        }
        return list;
    }

    private static IRecipeCategory<Reactor> reactor(IGuiHelper gui) {
        return new Base<>(gui, REACTOR, ModRegistry.GOO_REACTOR_ITEM, 130, 50) {
            @Override
            public void setRecipe(IRecipeLayoutBuilder b, Reactor r, IFocusGroup focuses) {
                // Every input alternative goes into this one standard slot at (6,6), and the
                // output sits past the arrow at x 74.
                b.addSlot(RecipeIngredientRole.INPUT, 6, 6).setStandardSlotBackground()
                        .addItemStacks(r.inputs());
                b.addSlot(RecipeIngredientRole.OUTPUT, 74, 6).setOutputSlotBackground()
                        .addItemStack(r.output());
            }

            @Override
            public void draw(Reactor r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my) {
                arrow.draw(g, 38, 6);
                text(g, Component.translatable("jei.applieddire.goo_tier", r.tier()), 100, 6, GOO);
                // Ticks are converted to seconds with one decimal place, so 90 ticks shows as
                // "4.5s".
                text(g, Component.literal(String.format("%.1fs", r.ticks() / 20.0)), 100, 16, MUTED);
                // wrap limits the line width to getWidth() minus x, which is 130 - 6 = 124 px
                // here.
                wrap(g, Component.translatable("jei.applieddire.reactor.mined"), 6, 28, getWidth(), MUTED);
            }
        };
    }

    private static IRecipeCategory<Refinery> refinery(IGuiHelper gui) {
        return new Base<>(gui, REFINERY, ModRegistry.FLUID_REFINERY_ITEM, 130, 46) {
            @Override
            public void setRecipe(IRecipeLayoutBuilder b, Refinery r, IFocusGroup focuses) {
                // The fluid gauge capacity and the shown amount are both 1000 mB, so the 16x16
                // gauge is always drawn full.
                b.addSlot(RecipeIngredientRole.INPUT, 6, 6).setFluidRenderer(1000, false, 16, 16).setStandardSlotBackground()
                        .addFluidStack(r.input(), 1000);
                if (r.catalyst() != null) {
                    b.addSlot(RecipeIngredientRole.INPUT, 26, 6).setStandardSlotBackground()
                            .addItemStack(r.catalyst());
                }
                b.addSlot(RecipeIngredientRole.OUTPUT, 84, 6).setFluidRenderer(1000, false, 16, 16)
                        .setOutputSlotBackground().addFluidStack(r.output(), 1000);
            }

            @Override
            public void draw(Refinery r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my) {
                arrow.draw(g, 50, 6);
                // This label is the same for every refinery recipe, whatever its fluids.
                text(g, Component.literal("1.000 mB \u2192 1.000 mB"), 6, 30, MUTED);
                if (r.tier() > 0) {
                    text(g, Component.translatable("jei.applieddire.goo_tier", r.tier()), 106, 10, GOO);
                }
            }
        };
    }

    /**
     * The tall 84 px height leaves room for the three wrapped paragraphs drawn below the slots.
     */
    private static IRecipeCategory<Time> time(IGuiHelper gui) {
        return new Base<>(gui, TIME, ModRegistry.TIME_CHAMBER_ITEM, 150, 84) {
            @Override
            public void setRecipe(IRecipeLayoutBuilder b, Time r, IFocusGroup focuses) {
                // The crystal uses the CATALYST role rather than INPUT.
                b.addSlot(RecipeIngredientRole.CATALYST, 6, 6).setStandardSlotBackground()
                        .addItemStack(r.crystal());
                b.addSlot(RecipeIngredientRole.OUTPUT, 74, 6).setOutputSlotBackground()
                        .addItemStack(r.result());
            }

            @Override
            public void draw(Time r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my) {
                arrow.draw(g, 38, 6);
                // Each wrap call returns the y just below its last line, so the three paragraphs
                // stack without overlapping however many lines each one wraps to.
                int y = wrap(g, Component.translatable("jei.applieddire.time.cycle"), 6, 28, getWidth(), TEXT);
                y = wrap(g, Component.translatable("jei.applieddire.time.harvest"), 6, y, getWidth(), GOO);
                wrap(g, Component.translatable("jei.applieddire.time.deplete"), 6, y, getWidth(), MUTED);
            }
        };
    }

    private static IRecipeCategory<Echoing> echoing(IGuiHelper gui) {
        return new Base<>(gui, ECHOING, ModRegistry.ECHOING_CHAMBER_ITEM, 150, 46) {
            @Override
            public void setRecipe(IRecipeLayoutBuilder b, Echoing r, IFocusGroup focuses) {
                b.addSlot(RecipeIngredientRole.CATALYST, 6, 6).setStandardSlotBackground()
                        .addItemStack(r.budding());
                // The amount is fluid * 4 mB, with the same value as capacity. For example, fluid
                // 250 shows a full gauge of 1000 mB.
                b.addSlot(RecipeIngredientRole.INPUT, 26, 6).setFluidRenderer(r.fluid() * 4L, false, 16, 16)
                        .setStandardSlotBackground().addFluidStack(timeFluid(), r.fluid() * 4L);
                b.addSlot(RecipeIngredientRole.OUTPUT, 94, 6).setOutputSlotBackground()
                        .addItemStack(r.cluster());
            }

            @Override
            public void draw(Echoing r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my) {
                arrow.draw(g, 58, 6);
                wrap(g, Component.translatable("jei.applieddire.echoing.cost", r.fluid() * 4, r.energy() * 4),
                        6, 28, getWidth(), MUTED);
            }
        };
    }

    /**
     * Looks up the time fluid source by id in the GooRecipes.JDT namespace.
     */
    static Fluid timeFluid() {
        return BuiltInRegistries.FLUID.get(
                ResourceLocation.fromNamespaceAndPath(GooRecipes.JDT, "time_fluid_source"));
    }

    /**
     * Holds the state that every machine category shares. The icon and arrow are created once,
     * while the title is rebuilt on each call.
     */
    private abstract static class Base<T> implements IRecipeCategory<T> {

        private final RecipeType<T> type;
        private final Supplier<? extends ItemLike> machine;
        private final IDrawable icon;
        protected final IDrawable arrow;
        private final int width;
        private final int height;

        Base(IGuiHelper gui, RecipeType<T> type, Supplier<? extends ItemLike> machine,
             int width, int height) {
            this.type = type;
            this.machine = machine;
            // machine.get() runs here, so the registry entry must already resolve when the
            // categories are built.
            this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(machine.get()));
            this.arrow = gui.getRecipeArrow();
            this.width = width;
            this.height = height;
        }

        @Override
        public RecipeType<T> getRecipeType() {
            return type;
        }

        @Override
        public Component getTitle() {
            // The title is the hover name of the machine's item.
            return new ItemStack(machine.get()).getHoverName();
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }

    // --- server recipe builders -------------------------------------------

    static List<Reactor> reactorRecipes(Level level) {
        // Each block recipe becomes one Reactor. Its time is the duration divided by the
        // configured divisor using integer division, with a floor of 10 ticks. For example,
        // duration 200 with divisor 4 gives 50, and with divisor 40 it gives 5, which is raised to
        // 10.
        List<Reactor> list = new ArrayList<>();
        for (GooRecipes.BlockRecipe r : GooRecipes.blockRecipes(level)) {
            ItemStack out = new ItemStack(r.output().getBlock());
            // A recipe is skipped if it has no inputs, or if its output block yields an empty
            // stack.
            if (r.inputItems().isEmpty() || out.isEmpty()) {
                continue;
            }
            list.add(new Reactor(r.inputItems(), out, r.tier(),
                    Math.max(10,
                            r.duration() / DireConfig.get(DireConfig.REACTOR_TIME_DIVISOR))));
        }
        return list;
    }

    static List<Refinery> refineryRecipes(Level level) {
        // Each fluid recipe maps one-to-one to a Refinery. A null catalyst stays null, so no
        // catalyst slot is drawn. toList returns an unmodifiable list.
        return GooRecipes.fluidRecipes(level).stream()
                .map(r -> new Refinery(r.input(),
                        r.catalyst() == null ? null : new ItemStack(r.catalyst()), r.output(), r.tier()))
                .toList();
    }

    static List<Time> timeRecipes() {
        // Only one entry exists: the budding block turns into a time crystal.
        return List.of(new Time(
                new ItemStack(item("time_crystal_budding_block")),
                new ItemStack(item("time_crystal"))));
    }

    private static ItemLike item(String path) {
        // Resolves the item by path in the GooRecipes.JDT namespace.
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(GooRecipes.JDT, path));
    }

    private static void text(GuiGraphics g, Component c, int x, int y, int color) {
        // Drawn without a shadow at the exact x and y given.
        g.drawString(Minecraft.getInstance().font, c, x, y, color, false);
    }

    /**
     * Draws {@code c} word-wrapped to the space right of {@code x} within {@code width}.
     *
     * @param startY y of the first line; each further line steps one line height plus 1 px.
     * @return y after the last wrapped line.
     */
    private static int wrap(GuiGraphics g, Component c,
                            int x, int startY, int width, int color) {
        Font font = Minecraft.getInstance().font;
        int y = startY;
        // The split width is width minus x, so the text stops at the category's right edge. If the
        // split yields no lines, startY is returned unchanged.
        for (FormattedCharSequence line : font.split(c, width - x)) {
            g.drawString(font, line, x, y, color, false);
            y += font.lineHeight + 1;
        }
        return y;
    }
}
