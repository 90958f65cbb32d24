/*
 * Each server tick this machine looks up a gooey-infusion recipe for the base and material stacks,
 * then checks the cached goo tier, room in the output slot and energy in that order, and advances
 * progress only when all pass. Every failed check sets a matching status and turns the block's lit
 * state off. When progress reaches the cycle length, one base and one material are removed and a
 * copy of the result goes into the output slot. The cached tier is also passed to the GUI through
 * the DATA_TIER data slot.
 */
package com.solrovex.applieddire.machine;

import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.GooRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Combines a base and a material into a result, powered by energy and requiring adjacent goo of
 * at least the recipe's tier. Speed modules shorten cycles.
 */
public class GooeyInfuserBlockEntity extends DireMachineBlockEntity {

    /** Slot indices. */
    public static final int BASE = 0, MATERIAL = 1, OUTPUT = 2;

    /**
     * The upgrade slot sits at index 3, after the output, because role(slot) reads
     * slotLayout().get(slot), so list position must equal index.
     */
    static final List<SlotPos> SLOTS = List.of(
            new SlotPos(BASE, 44, 22, Role.INPUT),     // base
            new SlotPos(MATERIAL, 44, 48, Role.INPUT), // material (below)
            new SlotPos(OUTPUT, 116, 35, Role.OUTPUT), // result (right)
            upgradeSlot(3, 0));                        // module (right column)

    /**
     * Cached highest neighbour goo tier. It is not saved and starts at 0, so recipes needing a
     * tier above 0 stay blocked until a tick whose game time is a multiple of 20 refreshes it.
     */
    private int gooTier;

    public GooeyInfuserBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.GOOEY_INFUSER_BE.get(), pos, state, 200000);
    }

    @Override
    public List<SlotPos> slotLayout() {
        return SLOTS;
    }

    @Override
    protected boolean acceptsUpgrade(ItemStack stack) {
        return stack.getItem() instanceof UpgradeModuleItem m && m.kind() == UpgradeModuleItem.Kind.SPEED;
    }

    /**
     * Checks all six neighbours and keeps the largest tier found.
     */
    public int gooTier() {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, GooRecipes.gooTier(level.getBlockState(worldPosition.relative(d))));
        }
        return best;
    }

    private Optional<RecipeHolder<GooeyInfusionRecipe>> recipe() {
        var input = new GooeyInfusionRecipe.Input(items.getStackInSlot(BASE), items.getStackInSlot(MATERIAL));
        return level.getRecipeManager().getRecipeFor(ModRegistry.GOOEY_INFUSION.get(), input, level);
    }

    @Override
    protected void tickServer() {
        // rescan adjacent goo once a second
        if (level.getGameTime() % 20L == 0) gooTier = gooTier();
        Optional<RecipeHolder<GooeyInfusionRecipe>> found = recipe();
        if (found.isEmpty()) {
            progress = 0;
            status = gooTier == 0 ? Status.NO_GOO : Status.IDLE;
            setLit(false);
            return;
        }
        GooeyInfusionRecipe r = found.get().value();
        // With a cached tier of 1 and a recipe needing 2, status is TIER_TOO_LOW; with a cached
        // tier of 0 it is NO_GOO. Progress restarts in both cases.
        if (gooTier < r.gooTier()) {
            status = gooTier == 0 ? Status.NO_GOO : Status.TIER_TOO_LOW;
            progress = 0;
            setLit(false);
            return;
        }
        // Simulated insert. Unlike the other stops, a full output keeps the progress already made.
        if (!insertOutput(r.result().copy(), true).isEmpty()) {
            status = Status.OUTPUT_FULL;
            setLit(false);
            return;
        }
        // A 100-tick recipe with 2 speed modules runs 100 / 3 = 33 ticks. The floor of 1 keeps the
        // per-tick division below from dividing by zero.
        maxProgress = Math.max(1, r.time() / (1 + modules(UpgradeModuleItem.Kind.SPEED)));
        // Rounds up so the cycle never costs less than the recipe energy: 1000 FE over 33 ticks
        // gives ceil(30.3) = 31 FE per tick, or 1023 FE in total.
        int perTick = (int) Math.ceil((double) r.energy() / maxProgress);
        // consume takes nothing when the buffer holds less than perTick, so this tick adds no
        // progress.
        if (!energy.consume(perTick)) {
            status = Status.NO_POWER;
            setLit(false);
            return;
        }
        status = Status.WORKING;
        setLit(true);
        // On completion the real insert can fit because the simulated insert at the start of this
        // tick succeeded.
        if (++progress >= maxProgress) {
            progress = 0;
            items.extractItem(BASE, 1, false);
            items.extractItem(MATERIAL, 1, false);
            insertOutput(r.result().copy(), false);
        }
        setChanged();
    }

    @Override
    protected int extraData(int index) {
        return index == DATA_TIER ? gooTier : 0;
    }
}
