/*
 * Converts items from a 3x3 input grid into results in a 3x3 output grid, using goo block recipes.
 * Each tick, process() first flushes pending output; leftover output stops all work. Without a
 * live batch, start() takes up to parallelOps items from the first input slot that has a recipe at
 * the current goo tier, and records the recipe id and duration. Each running tick costs FE scaled
 * by tier, speed and item count. On completion, every item becomes the block item or its drops
 * (optionally smelted). These are merged into pending and flushed to the output slots. Mode,
 * recipeId, working and pending are all saved, so a batch survives reload.
 */
package com.solrovex.applieddire.multiblock;

import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.GooRecipes;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.machine.UpgradeModuleItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Goo reactor controller: converts items from a 3x3 input grid into a 3x3
 * output grid, gated by goo tier. Output is either the resulting block's drops
 * or the block itself; a smelter module smelts the drops. Consumes FE per tier
 * per item being converted.
 */
public class GooReactorBlockEntity extends DireControllerBlockEntity {
    /**
     * DROPS yields the loot of the recipe's output block state; BLOCK yields the block's item.
     */
    public enum Mode { DROPS, BLOCK }

    public static final int INPUTS = 9;
    public static final int OUTPUTS = 9;
    public static final int UPGRADES = 3;
    static final List<DireMachineBlockEntity.SlotPos> SLOTS = slots();

    /**
     * Toggled by GUI button 0, sent to the GUI through DATA_MODE and saved by ordinal.
     */
    private Mode mode = Mode.DROPS;
    /** Items currently being converted. */
    private final List<ItemStack> working = new ArrayList<>();
    /**
     * The recipe for the items in working, resolved again every tick by recipe(); it is null
     * between batches.
     */
    @Nullable private ResourceLocation recipeId;
    /** Converted output waiting for output-slot space. */
    private final List<ItemStack> pending = new ArrayList<>();

    public GooReactorBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.GOO_REACTOR_BE.get(), pos, state, 1_000_000);
    }

    /**
     * Slots 0 to 8 are inputs and 9 to 17 outputs, each a 3x3 grid 18 px apart. For example, input
     * i = 4 sits at column 1, row 1, so (44, 35). Slots 18 to 20 are upgrades, and pattern slots
     * follow.
     */
    private static List<DireMachineBlockEntity.SlotPos> slots() {
        List<DireMachineBlockEntity.SlotPos> list = new ArrayList<>();
        for (int i = 0; i < INPUTS; i++) {
            list.add(new DireMachineBlockEntity.SlotPos(i, 26 + (i % 3) * 18, 17 + (i / 3) * 18,
                    DireMachineBlockEntity.Role.INPUT));
        }
        for (int i = 0; i < OUTPUTS; i++) {
            list.add(new DireMachineBlockEntity.SlotPos(INPUTS + i, 110 + (i % 3) * 18, 17 + (i / 3) * 18,
                    DireMachineBlockEntity.Role.OUTPUT));
        }
        for (int i = 0; i < UPGRADES; i++) {
            list.add(upgradeSlot(INPUTS + OUTPUTS + i, i));
        }
        addPatternSlots(list);
        return list;
    }

    @Override public List<DireMachineBlockEntity.SlotPos> slotLayout() { return SLOTS; }

    @Override protected boolean needsGoo() { return true; }

    public Mode mode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; setChanged(); }

    @Override protected boolean acceptsInput(int slot, ItemStack stack) {
        // Any item whose tierNeeded isn't Integer.MAX_VALUE is allowed, even above the current goo
        // tier; tier gating happens in start().
        return level == null || GooRecipes.tierNeeded(level, stack) != Integer.MAX_VALUE;
    }

    @Override protected boolean acceptsUpgrade(ItemStack stack) {
        return stack.getItem() instanceof UpgradeModuleItem;
    }

    @Nullable private GooRecipes.BlockRecipe recipe() {
        // A linear search by id; it returns null when there is no batch or the recipe list no
        // longer contains the id.
        if (recipeId == null) return null;
        for (GooRecipes.BlockRecipe r : GooRecipes.blockRecipes(level)) {
            if (r.id().equals(recipeId)) return r;
        }
        return null;
    }

    @Override protected void process() {
        // flush previous converted output first
        if (!flushPending()) {
            status = DireMachineBlockEntity.Status.OUTPUT_FULL;
            setLit(false);
            return;
        }
        GooRecipes.BlockRecipe recipe = recipe();
        if (working.isEmpty() || recipe == null) {
            // The items are kept rather than lost, and a new batch is started in the same tick;
            // the moved items are flushed on the next tick.
            if (!working.isEmpty()) {
                // recipe no longer found; pass the unconverted items to the output
                pending.addAll(working);
                working.clear();
            }
            recipe = start();
            if (recipe == null) {
                setLit(false);
                return;
            }
        }
        int count = working.stream().mapToInt(ItemStack::getCount).sum();
        // For example, a config value of 10, tier 3, speed 1 and 8 items give 10 × 3 × 2 × 8 = 480
        // FE per tick. Tier 0 is charged as tier 1.
        int cost = DireConfig.get(DireConfig.REACTOR_FE_PER_TIER) * Math.max(1, recipe.tier()) * (1 + speed()) * count;
        if (!energy.consume(cost)) {
            status = DireMachineBlockEntity.Status.NO_POWER;
            setLit(false);
            return;
        }
        status = DireMachineBlockEntity.Status.WORKING;
        setLit(true);
        if (++progress >= maxProgress) {
            for (ItemStack in : working) {
                // results() is called once per item, so drops are rolled separately for each item
                // converted.
                for (int i = 0; i < in.getCount(); i++) addAll(pending, results(recipe));
            }
            working.clear();
            // Clearing the id makes the next tick start a new batch.
            recipeId = null;
            progress = 0;
            // An immediate flush; anything that doesn't fit blocks the next tick.
            flushPending();
        }
        setChanged();
    }

    /** Pulls a batch of identical convertible items and sets up an operation. */
    @Nullable private GooRecipes.BlockRecipe start() {
        boolean tooLow = false;
        for (int i = 0; i < INPUTS; i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (stack.isEmpty()) continue;
            // Only the first slot with a usable recipe feeds the batch. extractItem takes at most
            // parallelOps items from that one slot, so a batch holds a single stack.
            GooRecipes.BlockRecipe r = GooRecipes.blockRecipeFor(level, stack, gooTier());
            if (r != null) {
                working.add(items.extractItem(i, parallelOps(), false));
                recipeId = r.id();
                progress = 0;
                // For example, duration 400, divisor 4 and speed 1 give 400 / 4 / 2 = 50 ticks;
                // the duration never drops below 10 ticks.
                maxProgress = Math.max(10, r.duration() / DireConfig.get(DireConfig.REACTOR_TIME_DIVISOR)
                        / (1 + speed()));
                return r;
            }
            // Every non-empty slot without a recipe at this tier sets tooLow.
            tooLow = true; // present but gated by a too-low goo tier
        }
        status = tooLow ? DireMachineBlockEntity.Status.TIER_TOO_LOW : DireMachineBlockEntity.Status.IDLE;
        return null;
    }

    /** Output stacks for converting one item, depending on the mode. */
    private List<ItemStack> results(GooRecipes.BlockRecipe recipe) {
        BlockState out = recipe.output();
        List<ItemStack> list = new ArrayList<>();

        if (mode == Mode.BLOCK) {
            // One block item per converted item; the smelter module has no effect in this mode.
            list.add(new ItemStack(out.getBlock()));
            return list;
        }
        // drops as if mined with a plain diamond pickaxe
        for (ItemStack drop : Block.getDrops(out, (ServerLevel) level, worldPosition, null, null,
                new ItemStack(Items.DIAMOND_PICKAXE))) {
            // With a smelter module installed, each drop is smelted separately.
            list.add(modules(UpgradeModuleItem.Kind.SMELTER) > 0 ? smelt(drop) : drop);
        }
        return list;
    }

    private ItemStack smelt(ItemStack stack) {
        // The smelting result count is multiplied by the drop's count, e.g. 2 raw items with a
        // 1-item result give 2. A drop with no smelting recipe is returned unchanged.
        return level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(stack), level)
                .map(r -> r.value().getResultItem(level.registryAccess()).copyWithCount(
                        r.value().getResultItem(level.registryAccess()).getCount() * stack.getCount()))
                .orElse(stack);
    }

    /**
     * Merges each stack into entries with the same item and components up to max stack size, and
     * appends any remainder as a copy. For example, 60 cobblestone plus 10 gives 64 and a new
     * stack of 6. Source stacks are shrunk as they merge.
     */
    private static void addAll(List<ItemStack> into, List<ItemStack> stacks) {
        for (ItemStack s : stacks) {
            if (s.isEmpty()) continue;
            boolean merged = false;
            for (ItemStack t : into) {
                if (ItemStack.isSameItemSameComponents(t, s) && t.getCount() < t.getMaxStackSize()) {
                    int move = Math.min(s.getCount(), t.getMaxStackSize() - t.getCount());
                    t.grow(move);
                    s.shrink(move);
                    if (s.isEmpty()) { merged = true; break; }
                }
            }
            if (!merged && !s.isEmpty()) into.add(s.copy());
        }
    }

    /** Moves pending output into the output slots. True when fully flushed. */
    private boolean flushPending() {
        // Each pending stack is replaced by what insertOutput hands back; stacks that became empty
        // are dropped.
        pending.replaceAll(s -> insertOutput(s, false));
        pending.removeIf(ItemStack::isEmpty);
        return pending.isEmpty();
    }

    @Override public void handleButton(int id) {
        // Other button ids are ignored.
        if (id == 0) setMode(mode == Mode.DROPS ? Mode.BLOCK : Mode.DROPS);
    }

    @Override protected int extraData(int index) {
        return index == DATA_MODE ? mode.ordinal() : super.extraData(index);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("mode", mode.ordinal());
        // The key is written only while a batch runs; on load, a missing key gives null.
        if (recipeId != null) tag.putString("recipe", recipeId.toString());
        tag.put("working", saveStacks(working, registries));
        tag.put("pending", saveStacks(pending, registries));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // floorMod keeps a bad stored ordinal in range, e.g. 5 becomes 1 and -1 becomes 1.
        mode = Mode.values()[Math.floorMod(tag.getInt("mode"), Mode.values().length)];
        recipeId = tag.contains("recipe") ? ResourceLocation.tryParse(tag.getString("recipe")) : null;
        loadStacks(tag.getList("working", Tag.TAG_COMPOUND), working, registries);
        loadStacks(tag.getList("pending", Tag.TAG_COMPOUND), pending, registries);
    }

    /**
     * Empty stacks are left out of the list.
     */
    public static ListTag saveStacks(List<ItemStack> stacks, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ItemStack s : stacks) {
            if (!s.isEmpty()) list.add(s.save(registries));
        }
        return list;
    }

    public static void loadStacks(ListTag list, List<ItemStack> into, HolderLookup.Provider registries) {
        // Clearing first makes a load replace the list's contents instead of appending.
        into.clear();
        for (int i = 0; i < list.size(); i++) {
            // Entries that fail to parse are skipped.
            ItemStack.parse(registries, list.getCompound(i)).ifPresent(into::add);
        }
    }
}
