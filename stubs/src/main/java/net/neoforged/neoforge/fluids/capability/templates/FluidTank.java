// Stand-in for NeoForge's FluidTank: one tank with a capacity and a validator.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.fluids.capability.*;

public class FluidTank implements IFluidHandler {
    protected Predicate<FluidStack> validator;
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity) { this(capacity, e -> true); }

    public FluidTank(int capacity, Predicate<FluidStack> validator) {
        this.capacity = capacity;
        this.validator = validator;
    }

    public FluidStack getFluid() { return fluid; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public int getCapacity() { return capacity; }
    public boolean isEmpty() { return fluid.isEmpty(); }
    public int getTanks() { return 1; }
    public FluidStack getFluidInTank(int tank) { return fluid; }
    public int getTankCapacity(int tank) { return capacity; }
    public boolean isFluidValid(int tank, FluidStack stack) { return validator.test(stack); }
    protected void onContentsChanged() {}

    public int fill(FluidStack resource, FluidAction action) {
        // Fluids match here by type alone, ignoring data components, unlike NeoForge, which fills
        // only with the same fluid and components.
        int filled = resource.isEmpty() || !validator.test(resource) || !fluid.isEmpty() && fluid.getFluid() != resource.getFluid() ? 0
                : Math.max(0, Math.min(capacity - fluid.getAmount(), resource.getAmount()));
        if (action.execute() && filled > 0) {
            fluid = resource.copyWithAmount(fluid.getAmount() + filled);
            onContentsChanged();
        }
        return filled;
    }

    public FluidStack drain(FluidStack resource, FluidAction action) {
        return resource.getFluid() == fluid.getFluid() ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
    }

    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack out = fluid.copyWithAmount(Math.min(maxDrain, fluid.getAmount()));
        if (action.execute() && !out.isEmpty()) {
            fluid = fluid.copyWithAmount(fluid.getAmount() - out.getAmount());
            onContentsChanged();
        }
        return out;
    }

    public CompoundTag writeToNBT(HolderLookup.Provider registries, CompoundTag nbt) {
        if (!fluid.isEmpty()) {
            // Only the fluid id and amount are saved here, so data components are lost, unlike
            // NeoForge, which saves the whole stack.
            nbt.putString("fluid", BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
            nbt.putInt("amount", fluid.getAmount());
        }
        return nbt;
    }

    public FluidTank readFromNBT(HolderLookup.Provider registries, CompoundTag nbt) {
        fluid = nbt.contains("fluid") ? new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(nbt.getString("fluid"))), nbt.getInt("amount")) : FluidStack.EMPTY;
        return this;
    }
}
