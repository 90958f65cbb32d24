package com.solrovex.applieddire.compat;

import com.direwolf20.justdirethings.datagen.recipes.FluidDropRecipe;
import com.direwolf20.justdirethings.datagen.recipes.GooSpreadRecipe;
import com.direwolf20.justdirethings.datagen.recipes.GooSpreadRecipeTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * Goo recipes as data, read live from the {@code RecipeManager} and cached per manager
 * instance, so datapack changes are picked up automatically.
 */
public final class GooRecipes {

    public static final String JDT = "justdirethings";

    /** {@code gooblock_tierN} — the tiered goo blocks. */
    private static final Pattern GOO_BLOCK = Pattern.compile("gooblock_tier(\\d)");

    /** A block recipe: an item matching {@code input} is turned into {@code output}. */
    public record BlockRecipe(ResourceLocation id, Predicate<ItemStack> input,
                              List<ItemStack> inputItems, BlockState output, int tier, int duration) {}

    /** A fluid recipe: fluid against fluid, optionally with a catalyst item. */
    public record FluidRecipe(ResourceLocation id, Fluid input, Fluid output,
                              @Nullable Item catalyst, int tier) {}

    private static WeakReference<RecipeManager> cachedFor = new WeakReference<>(null);
    private static List<BlockRecipe> blockRecipes = List.of();
    private static List<FluidRecipe> fluidRecipes = List.of();

    private GooRecipes() {}

    /**
     * The tier of a goo block, read from its {@code gooblock_tierN} id. 0 for anything that is
     * not a tiered goo block.
     */
    public static int gooTier(BlockState state) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (!JDT.equals(key.getNamespace())) return 0;
        Matcher m = GOO_BLOCK.matcher(key.getPath());
        // The group is a single digit: gooblock_tier3 gives 3, but gooblock_tier10 does not match
        // and gives 0.
        return m.matches() ? Integer.parseInt(m.group(1)) : 0;
    }

    // --- recipe reads ---

    public static synchronized List<BlockRecipe> blockRecipes(Level level) {
        // Synchronized with refresh, so a reader never sees one list rebuilt and the other stale.
        refresh(level.getRecipeManager());
        return blockRecipes;
    }

    public static synchronized List<FluidRecipe> fluidRecipes(Level level) {
        refresh(level.getRecipeManager());
        return fluidRecipes;
    }

    /**
     * The lowest-tier block recipe this stack drives, among recipes at or below the given tier.
     */
    @Nullable
    public static BlockRecipe blockRecipeFor(Level level, ItemStack stack, int tier) {
        if (stack.isEmpty()) return null;
        for (BlockRecipe r : blockRecipes(level)) {
            // The list is sorted by tier, so the first recipe passing both tests is the lowest
            // qualifying one. Recipes above the given tier are never returned.
            if (r.tier() <= tier && r.input().test(stack)) return r;
        }
        return null;
    }

    /**
     * The lowest tier of any block recipe accepting this stack. {@code MAX_VALUE} if no recipe
     * accepts it.
     */
    public static int tierNeeded(Level level, ItemStack stack) {
        int best = Integer.MAX_VALUE;
        for (BlockRecipe r : blockRecipes(level)) {
            if (r.input().test(stack)) best = Math.min(best, r.tier());
        }
        return best;
    }

    // --- internals ---

    @Nullable
    private static Fluid fluidOf(BlockState state) {
        // Only liquid blocks count as fluids. A liquid block with an empty fluid state is treated
        // as neither.
        if (!(state.getBlock() instanceof LiquidBlock)) return null;
        Fluid fluid = state.getFluidState().getType();
        return fluid == Fluids.EMPTY ? null : fluid;
    }

    private static synchronized void refresh(RecipeManager manager) {
        // Rebuilds only when handed a different manager instance than last time. The weak
        // reference keeps an old manager from staying alive through this cache.
        if (cachedFor.get() == manager) return;

        List<BlockRecipe> blocks = new ArrayList<>();
        List<FluidRecipe> fluids = new ArrayList<>();

        for (RecipeHolder<?> holder : manager.getRecipes()) {
            switch (holder.value()) {
                case GooSpreadRecipe r -> {
                    Fluid in = fluidOf(r.getInput()), out = fluidOf(r.getOutput());
                    if (in != null && out != null) {
                        fluids.add(new FluidRecipe(holder.id(), in, out, null, r.getTierRequirement()));
                    } else if (in == null && out == null) {
                        final Block block = r.getInput().getBlock();
                        final Item item = block.asItem();
                        if (item == Items.AIR) continue; // a block with no item cannot be inserted
                        blocks.add(new BlockRecipe(holder.id(), s -> s.is(item), List.of(new ItemStack(item)),
                                r.getOutput(), r.getTierRequirement(), r.getCraftingDuration()));
                    }
                    // mixed block/fluid recipes are skipped
                }
                case GooSpreadRecipeTag r -> {
                    // A tag recipe with a fluid output is dropped entirely. It becomes neither a
                    // block nor a fluid recipe.
                    if (fluidOf(r.getOutput()) != null) continue;
                    List<ItemStack> items = new ArrayList<>();
                    for (ItemStack s : r.getInput().toVanilla().getItems()) items.add(s.copyWithCount(1));
                    blocks.add(new BlockRecipe(holder.id(),
                            s -> s.getItem() instanceof BlockItem bi
                                    && bi.getBlock().defaultBlockState().is(r.getInput().getTag()),
                            List.copyOf(items), r.getOutput(), r.getTierRequirement(), r.getCraftingDuration()));
                }
                case FluidDropRecipe r -> {
                    Fluid in = fluidOf(r.getInput()), out = fluidOf(r.getOutput());
                    if (in != null && out != null)
                        fluids.add(new FluidRecipe(holder.id(), in, out, r.getCatalyst(), 0));
                }
                default -> {}
            }
        }

        // List.sort is stable, so recipes of equal tier keep the recipe manager's order. The first
        // match among them wins.
        blocks.sort(Comparator.comparingInt(BlockRecipe::tier)); // first match = lowest tier
        // false sorts before true, so catalyst recipes come first, then lower tiers.
        fluids.sort(Comparator.comparing((FluidRecipe f) -> f.catalyst() == null)
                .thenComparingInt(FluidRecipe::tier));

        // Both lists are replaced, never mutated, so a list a caller already holds stays
        // unchanged.
        blockRecipes = List.copyOf(blocks);
        fluidRecipes = List.copyOf(fluids);
        // Set only after both lists are assigned.
        cachedFor = new WeakReference<>(manager);
    }
}
