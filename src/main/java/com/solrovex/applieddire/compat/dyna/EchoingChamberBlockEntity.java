/*
 * Grows crystal clusters from the budding block at the center of a multiblock. Each tick, process
 * first retries stacks left pending by earlier harvests, pulls time fluid from the ME network once
 * every 20 game ticks, then needs a budding block with a cluster and an empty pending list before
 * it charges fluid and FE at the start of an operation. When progress reaches maxProgress,
 * parallelOps operations advance a step counter, and every fourth step drops one cluster's loot
 * into the output slots. Outside handlers see only a fill-only view of the tank; the tank, steps
 * and pending stacks are saved with the block.
 */
package com.solrovex.applieddire.compat.dyna;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEFluidKey;
import appeng.api.storage.MEStorage;

import com.devdyna.justdynathings.registry.builders.echoing_buddings.BuddingBE;
import com.devdyna.justdynathings.registry.builders.echoing_buddings.BuddingBlock;
import com.direwolf20.justdirethings.setup.Registration;
import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.Role;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.SlotPos;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.Status;
import com.solrovex.applieddire.multiblock.DireControllerBlockEntity;
import com.solrovex.applieddire.multiblock.GooReactorBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;

/**
 * Grows clusters from the budding block in its center, spending time fluid from its own tank
 * and FE per operation. Drops go to the output slots; whatever does not fit is kept pending.
 *
 * <h3>Automation: fluid IN only</h3>
 * The tank can be filled from outside but never drained.
 */
public class EchoingChamberBlockEntity extends DireControllerBlockEntity {

    /** Output slots. */
    public static final int OUTPUTS = 9;
    /** Upgrade slots. */
    public static final int UPGRADES = 3;
    /** Tank capacity in mB (16 buckets). */
    public static final int TANK = 16_000;

    /** Completed operations needed per harvested cluster. */
    public static final int STEPS_PER_CLUSTER = 4;

    /**
     * Built once: indices 0 to 8 are the output grid and 9 to 11 are the upgrade slots.
     */
    static final List<SlotPos> SLOTS = slots();

    /** Accepts time fluid only. */
    private final FluidTank tank = new FluidTank(TANK, stack -> stack.getFluid().isSame(timeFluid())) {
        @Override
        protected void onContentsChanged() {
            // Marks the block entity dirty so tank changes reach the save.
            EchoingChamberBlockEntity.this.setChanged();
        }
    };

    /**
     * Wraps the same tank as the GUI but refuses every drain; fluidHandler hands this out instead
     * of the tank.
     */
    private final IFluidHandler automation = new FillOnly();

    // persisted across reloads
    private int steps;
    /**
     * Harvest stacks that did not fit the outputs; while any remain, the machine idles with
     * OUTPUT_FULL and retries them each tick.
     */
    private final List<ItemStack> pending = new ArrayList<>();

    public EchoingChamberBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.ECHOING_CHAMBER_BE.get(), pos, state, 500_000);
    }

    private static List<SlotPos> slots() {
        List<SlotPos> list = new ArrayList<>();
        for (int i = 0; i < OUTPUTS; i++)
            list.add(new SlotPos(i, 110 + (i % 3) * 18, 17 + (i / 3) * 18, Role.OUTPUT));
        // Upgrade slots take the indices right after the outputs.
        for (int i = 0; i < UPGRADES; i++) list.add(upgradeSlot(OUTPUTS + i, i));
        return list;
    }

    static Fluid timeFluid() {
        return Registration.TIME_FLUID_SOURCE.get();
    }

    @Override
    public List<SlotPos> slotLayout() {
        return SLOTS;
    }

    @Override
    public boolean guiShowsGooTier() {
        return false;
    }

    @Override
    public int guiTanks() {
        return 1;
    }

    public FluidTank tank() {
        return tank;
    }

    /**
     * The automation face. Fill-only: neighbours can top the tank up but cannot drain it.
     */
    @Nullable
    @Override
    public IFluidHandler fluidHandler() {
        return automation;
    }

    @Override
    protected boolean needsGoo() {
        return false;
    }

    // --- validation ---

    @Nullable
    @Override
    protected Component checkCenter(BlockState center) {
        // A null result means the center is valid.
        return center.getBlock() instanceof BuddingBlock ? null
                : Component.translatable("message.applieddire.need_echoing");
    }

    // --- tick ---

    @Override
    protected void process() {
        // Retry outputs that did not fit earlier.
        pending.replaceAll(s -> insertOutput(s, false));
        // Stacks that were fully inserted came back empty and are dropped here.
        pending.removeIf(ItemStack::isEmpty);

        if (level.getGameTime() % 20 == 0) pullTimeFluid();

        // Missing budding block or cluster resets progress through idle.
        if (!(level.getBlockEntity(center()) instanceof BuddingBE budding) || budding.finalCluster == null) {
            idle(Status.NO_CRYSTAL);
            return;
        }
        // No new harvest runs until every pending stack is placed, so leftovers cannot keep piling
        // up.
        if (!pending.isEmpty()) {
            idle(Status.OUTPUT_FULL);
            return;
        }

        int ops = parallelOps();
        double cost = DireConfig.get(DireConfig.ECHOING_COST_MULTIPLIER) * ops;
        // Costs scale with parallel operations: with a multiplier of 1.0, 2 ops and a standard
        // fluid cost of 100, each operation start drains 200 mB. A budding that does not require
        // time or FE costs zero of it.
        int fluid = (int) Math.round((budding.requireTime() ? budding.getStandardFluidCost() : 0) * cost);
        int fe = (int) Math.round((budding.requireFE() ? budding.getStandardEnergyCost() : 0) * cost);

        // With a grow time of 200 and speed 3, an operation takes 50 ticks; a grow time of 8 at
        // that speed gives 2, raised to the floor of 5.
        maxProgress = Math.max(5, DireConfig.get(DireConfig.ECHOING_GROW_TIME) / (1 + speed()));

        // Payment happens only when an operation starts. Fluid is checked before energy is
        // consumed, and drained only after consume succeeds, so a failed start spends nothing.
        if (progress == 0) {
            if (tank.getFluidAmount() < fluid) {
                idle(Status.NO_FLUID);
                return;
            }
            if (!energy.consume(fe)) {
                idle(Status.NO_POWER);
                return;
            }
            tank.drain(fluid, IFluidHandler.FluidAction.EXECUTE);
        }

        status = Status.WORKING;
        setLit(true);
        setChanged();
        // Returns until this operation completes.
        if (++progress < maxProgress) return;
        progress = 0;

        // Every STEPS_PER_CLUSTER completed operations yield the drops of one cluster.
        BlockState grown = budding.finalCluster.defaultBlockState();
        for (int i = 0; i < ops; i++) {
            // Steps carry over between completions: with 3 ops, the first completion brings steps
            // to 3, and the second reaches 4, harvests, resets to 0, then counts 1 and 2.
            if (++steps < STEPS_PER_CLUSTER) continue;
            steps = 0;
            // Drops come from the cluster's default state, rolled with a diamond pickaxe as the
            // tool and no entity.
            List<ItemStack> drops = Block.getDrops(grown, (ServerLevel) level, center(), null, null,
                    new ItemStack(Items.DIAMOND_PICKAXE));
            for (ItemStack drop : drops) {
                ItemStack rest = insertOutput(drop, false);
                // Leftovers make the next tick idle with OUTPUT_FULL.
                if (!rest.isEmpty()) pending.add(rest);
            }
        }
    }

    private void idle(Status why) {
        status = why;
        // keep progress while only waiting for fluid or power
        if (why != Status.NO_FLUID && why != Status.NO_POWER) progress = 0;
        setLit(false);
    }

    private void pullTimeFluid() {
        int room = tank.getCapacity() - tank.getFluidAmount();
        MEStorage storage = networkStorage();
        if (room <= 0 || storage == null) return;
        // Asks for at most the free room, so the cast of got to int cannot exceed the tank's
        // capacity.
        long got = storage.extract(AEFluidKey.of(timeFluid()), room, Actionable.MODULATE, actionSource());
        if (got > 0) tank.fill(new FluidStack(timeFluid(), (int) got), IFluidHandler.FluidAction.EXECUTE);
    }

    // --- GUI sync ---

    @Override
    protected int extraData(int i) {
        return switch (i) {
            // Reports the tank amount and fluid id to the GUI; other indices fall through to the
            // superclass.
            case DATA_IN_AMOUNT -> tank.getFluidAmount();
            case DATA_IN_FLUID -> fluidId(tank.getFluid().getFluid());
            default -> super.extraData(i);
        };
    }

    /** Fill-only fluid face: insert from anything, extract from nothing. */
    private final class FillOnly implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int t) {
            return tank.getFluid();
        }

        @Override
        public int getTankCapacity(int t) {
            return TANK;
        }

        @Override
        public boolean isFluidValid(int t, FluidStack stack) {
            return stack.getFluid().isSame(timeFluid());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // Delegates to the tank so its time-fluid filter and capacity apply.
            return tank.fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Drains always return empty, so nothing leaves through automation.
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidStack.EMPTY;
        }
    }

    // --- persistence ---

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Keys here must match those read back in loadAdditional.
        tag.put("tank", tank.writeToNBT(registries, new CompoundTag()));
        tag.putInt("steps", steps);
        tag.put("pending", GooReactorBlockEntity.saveStacks(pending, registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.readFromNBT(registries, tag.getCompound("tank"));
        steps = tag.getInt("steps");
        GooReactorBlockEntity.loadStacks(tag.getList("pending", Tag.TAG_COMPOUND), pending, registries);
    }
}
