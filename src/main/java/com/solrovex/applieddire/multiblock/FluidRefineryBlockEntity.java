/*
 * Turns one fluid into another. Fluid reaches the input tank from the automation handler or from
 * pattern inputs. When no batch is running, start() picks the first recipe for that fluid that the
 * goo tier allows. It drains whole buckets and the recipe's catalysts for the batch up front.
 * process() then burns FE each tick until progress reaches maxProgress, and then fills the output
 * tank with one bucket of product per operation. working and workingOutput carry the batch between
 * ticks and through saving. Output leaves through pushFluids, pushToStorage or the automation
 * handler's drain.
 */
package com.solrovex.applieddire.multiblock;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.GenericStack;
import appeng.api.storage.MEStorage;

import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.GooRecipes;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.machine.UpgradeModuleItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Fluid refinery controller: liquid in, liquid out, by consuming the
 * input plus optional catalyst items in its own slots. Outputs up to 16 buckets
 * per cycle depending on the inputs available (parallel ops).
 */
public class FluidRefineryBlockEntity extends DireControllerBlockEntity {
    public static final int CATALYSTS = 3;
    public static final int UPGRADES = 3;
    /**
     * Both tanks hold 16,000 mB. start() caps a batch by the free output space in whole buckets,
     * so one cycle yields at most 16 buckets.
     */
    public static final int TANK = 16_000;
    public static final int BUCKET = 1000;
    static final List<DireMachineBlockEntity.SlotPos> SLOTS = slots();

    /**
     * The validator rejects any fluid no refinery recipe takes, so fills of an unrefinable fluid
     * are refused. onContentsChanged marks the block entity dirty so tank contents get saved.
     */
    private final FluidTank input = new FluidTank(TANK, this::refinable) {
        @Override protected void onContentsChanged() { setChanged(); }
    };
    /**
     * There is no validator here; the automation handler never fills this tank, only drains it.
     */
    private final FluidTank output = new FluidTank(TANK) {
        @Override protected void onContentsChanged() { setChanged(); }
    };
    private final IFluidHandler automation = new Automation();
    /**
     * Zero means idle: process() then calls start() instead of advancing a batch.
     */
    private int working;                     // operations in flight
    /**
     * The fluid to produce when the batch finishes; it is reset to EMPTY once the batch is
     * delivered.
     */
    private Fluid workingOutput = Fluids.EMPTY;

    public FluidRefineryBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.FLUID_REFINERY_BE.get(), pos, state, 500_000);
    }

    /**
     * Slots 0 to 2 are catalyst inputs in a column at x 52 (y 17, 35, 53), slots 3 to 5 are
     * upgrades, and pattern slots follow.
     */
    private static List<DireMachineBlockEntity.SlotPos> slots() {
        List<DireMachineBlockEntity.SlotPos> list = new ArrayList<>();
        for (int i = 0; i < CATALYSTS; i++) {
            list.add(new DireMachineBlockEntity.SlotPos(i, 52, 17 + i * 18,
                    DireMachineBlockEntity.Role.INPUT));
        }
        for (int i = 0; i < UPGRADES; i++) {
            list.add(upgradeSlot(CATALYSTS + i, i));
        }
        addPatternSlots(list);
        return list;
    }

    @Override public List<DireMachineBlockEntity.SlotPos> slotLayout() { return SLOTS; }

    @Override protected boolean needsGoo() { return false; }
    @Override public int guiTanks() { return 2; }

    public FluidTank inputTank() { return input; }
    public FluidTank outputTank() { return output; }

    @Override protected boolean acceptsInput(int slot, ItemStack stack) {
        // With no level attached, the recipe list can't be read, so every item is allowed;
        // otherwise only items that are the catalyst of some fluid recipe are allowed.
        if (level == null) return true;
        for (GooRecipes.FluidRecipe r : GooRecipes.fluidRecipes(level)) {
            if (r.catalyst() != null && stack.is(r.catalyst())) return true;
        }
        return false; // only catalysts
    }

    @Override protected boolean acceptsUpgrade(ItemStack stack) {
        // Accepts any upgrade module except the smelter kind.
        return stack.getItem() instanceof UpgradeModuleItem m
                && m.kind() != UpgradeModuleItem.Kind.SMELTER;
    }

    /** Only a fluid that some refinery recipe takes goes into the input tank. */
    private boolean refinable(FluidStack stack) {
        for (GooRecipes.FluidRecipe r : GooRecipes.fluidRecipes(level)) {
            if (stack.getFluid().isSame(r.input())) return true;
        }
        return false;
    }

    /**
     * Sums matching counts over the three catalyst slots, e.g. 40 in slot 0 plus 24 in slot 2
     * gives 64.
     */
    private int catalysts(Item item) {
        int n = 0;
        for (int i = 0; i < CATALYSTS; i++) {
            if (items.getStackInSlot(i).is(item)) n += items.getStackInSlot(i).getCount();
        }
        return n;
    }

    private void takeCatalysts(Item item, int count) {
        // Extracts slot by slot, subtracting what each extraction actually returned, and stops
        // once count reaches zero.
        for (int i = 0; i < CATALYSTS && count > 0; i++) {
            if (items.getStackInSlot(i).is(item)) {
                count -= items.extractItem(i, count, false).getCount();
            }
        }
    }

    @Override protected void process() {
        // A new batch is only started once the previous one has been delivered; start() sets the
        // status when it fails.
        if (working == 0 && !start()) {
            setLit(false);
            return;
        }
        // Cost scales with speed and with batch size. For example, a config value of 20, speed 2
        // and 4 operations give 20 × 3 × 4 = 240 FE per tick.
        int burn = DireConfig.get(DireConfig.REFINERY_FE_PER_TICK) * (1 + speed()) * working;
        // Without enough energy, progress stays put and the batch already drained waits for the
        // next tick.
        if (!energy.consume(burn)) {
            status = DireMachineBlockEntity.Status.NO_POWER;
            setLit(false);
            return;
        }
        status = DireMachineBlockEntity.Status.WORKING;
        setLit(true);
        if (++progress >= maxProgress) {
            // One bucket per operation, e.g. 4 operations give 4,000 mB. start() checked the free
            // output space for this amount when the batch began.
            output.fill(new FluidStack(workingOutput, working * BUCKET),
                    IFluidHandler.FluidAction.EXECUTE);
            working = 0;
            workingOutput = Fluids.EMPTY;
            progress = 0;
        }
        setChanged();
    }

    private boolean start() {
        FluidStack in = input.getFluid();
        // At least one full bucket is needed, because operations are counted in whole buckets.
        if (in.isEmpty() || in.getAmount() < BUCKET) {
            status = DireMachineBlockEntity.Status.IDLE;
            return false;
        }
        boolean tooLow = false;
        for (GooRecipes.FluidRecipe r : GooRecipes.fluidRecipes(level)) {
            if (!in.getFluid().isSame(r.input())) continue;
            // A recipe above the goo tier is skipped but remembered, so the status can report
            // TIER_TOO_LOW if nothing else runs.
            if (r.tier() > gooTier()) { tooLow = true; continue; }
            // For example: parallelOps 8 and 5,500 mB of input give 5; 3 catalysts cut that to 3;
            // 2,000 mB free in the output cuts it to 2.
            int ops = Math.min(parallelOps(), in.getAmount() / BUCKET);
            if (r.catalyst() != null) ops = Math.min(ops, catalysts(r.catalyst()));
            // Zero here means the catalyst is missing, so a later recipe for the same fluid may
            // still apply.
            if (ops <= 0) continue;
            // A different fluid already in the output blocks the batch, and no later recipe is
            // tried.
            if (!output.isEmpty() && !output.getFluid().getFluid().isSame(r.output())) {
                status = DireMachineBlockEntity.Status.OUTPUT_FULL;
                return false;
            }
            ops = Math.min(ops, (output.getCapacity() - output.getFluidAmount()) / BUCKET);
            if (ops <= 0) {
                status = DireMachineBlockEntity.Status.OUTPUT_FULL;
                return false;
            }
            // Input and catalysts are consumed now, so a batch that stalls for power keeps what it
            // took.
            input.drain(ops * BUCKET, IFluidHandler.FluidAction.EXECUTE);
            if (r.catalyst() != null) takeCatalysts(r.catalyst(), ops);
            working = ops;
            workingOutput = r.output();
            progress = 0;
            // For example, REFINERY_TIME 200 at speed 3 gives 50 ticks; the duration never drops
            // below 5 ticks.
            maxProgress = Math.max(5, DireConfig.get(DireConfig.REFINERY_TIME) / (1 + speed()));
            return true;
        }
        status = tooLow ? DireMachineBlockEntity.Status.TIER_TOO_LOW : DireMachineBlockEntity.Status.IDLE;
        return false;
    }

    @Override protected void pushFluids(IFluidHandler target) {
        moveFluid(output, target);
    }

    @Override protected boolean acceptInputs(List<GenericStack> stacks, boolean simulate) {
        List<GenericStack> itemStacks = new ArrayList<>();
        int fluidTotal = 0;
        for (GenericStack s : stacks) {
            if (s.what() instanceof AEFluidKey key) {
                // Long amounts are clamped to the int range before conversion.
                FluidStack fluid = key.toStack((int) Math.min(Integer.MAX_VALUE, s.amount()));
                if (simulate) {
                    fluidTotal += fluid.getAmount();
                    // Simulation checks the running total of all fluid stacks so far. For example,
                    // 10,000 then 8,000 mB asks for 18,000 against 16,000, so the batch is
                    // refused.
                    FluidStack all = fluid.copyWithAmount(fluidTotal);
                    if (input.fill(all, IFluidHandler.FluidAction.SIMULATE) < fluidTotal) return false;
                } else {
                    input.fill(fluid, IFluidHandler.FluidAction.EXECUTE);
                }
            } else {
                itemStacks.add(s);
            }
        }
        // Non-fluid stacks go to the shared item handling with the same simulate flag, and its
        // answer becomes the result.
        return super.acceptInputs(itemStacks, simulate);
    }

    @Override protected void pushToStorage(MEStorage storage, IActionSource source) {
        super.pushToStorage(storage, source);
        // Items are pushed first by super; then only the amount the storage reports inserted is
        // drained from the output.
        if (output.isEmpty()) return;
        long inserted = storage.insert(AEFluidKey.of(output.getFluid()), output.getFluidAmount(),
                Actionable.MODULATE, source);
        if (inserted > 0) output.drain((int) inserted, IFluidHandler.FluidAction.EXECUTE);
    }

    @Override public IFluidHandler fluidHandler() { return automation; }

    /**
     * Tank 0 is the input and tank 1 the output. fill only reaches the input and drain only the
     * output, so outside pipes can't extract unrefined fluid or inject product.
     */
    private final class Automation implements IFluidHandler {
        @Override public int getTanks() { return 2; }
        @Override public FluidStack getFluidInTank(int tank) {
            return tank == 0 ? input.getFluid() : output.getFluid();
        }
        @Override public int getTankCapacity(int tank) { return TANK; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return tank == 0; }
        @Override public int fill(FluidStack resource, FluidAction action) {
            return input.fill(resource, action);
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            return output.drain(resource, action);
        }
        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            return output.drain(maxDrain, action);
        }
    }

    /**
     * Fluid amounts and ids for both tanks are fed into the synced GUI data; other indices fall
     * through to super.
     */
    @Override protected int extraData(int index) {
        return switch (index) {
            case DATA_IN_AMOUNT -> input.getFluidAmount();
            case DATA_IN_FLUID -> fluidId(input.getFluid().getFluid());
            case DATA_OUT_AMOUNT -> output.getFluidAmount();
            case DATA_OUT_FLUID -> fluidId(output.getFluid().getFluid());
            default -> super.extraData(index);
        };
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("input", input.writeToNBT(registries, new CompoundTag()));
        tag.put("output", output.writeToNBT(registries, new CompoundTag()));
        tag.putInt("working", working);
        // The product fluid is stored by its registry key, so an idle machine writes the key of
        // Fluids.EMPTY.
        tag.putString("workingOutput", BuiltInRegistries.FLUID.getKey(workingOutput).toString());
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        input.readFromNBT(registries, tag.getCompound("input"));
        output.readFromNBT(registries, tag.getCompound("output"));
        working = tag.getInt("working");
        // A malformed string makes tryParse return null, which falls back to EMPTY.
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("workingOutput"));
        workingOutput = id == null ? Fluids.EMPTY : BuiltInRegistries.FLUID.get(id);
    }
}
