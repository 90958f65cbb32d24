// Stand-in for Just Dyna Things' BuddingBE: the costs, tank and energy of an echoing budding and the cluster it grows.
package com.devdyna.justdynathings.registry.builders.echoing_buddings;

import com.devdyna.justdynathings.config.*;
import com.direwolf20.justdirethings.common.fluids.timefluid.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.energy.*;
import net.neoforged.neoforge.fluids.capability.templates.*;

public class BuddingBE extends BlockEntity {
    public Block finalCluster;
    private final EnergyStorage energy = new EnergyStorage(10_000, 10_000, 10_000);
    private final FluidTank tank = new FluidTank(10_000, s -> s.getFluid() instanceof TimeFluid);

    public BuddingBE(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public int getStandardFluidCost() { return CommonConfig.BUDDING_GENERAL_MB_COST.get(); }

    public int getStandardEnergyCost() { return CommonConfig.BUDDING_GENERAL_FE_COST.get(); }

    public boolean requireFE() { return energy.getEnergyStored() <= 0; }

    public boolean requireTime() { return tank.getFluidAmount() < getStandardFluidCost(); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("energy", energy.getEnergyStored());
        tag.put("fluid", tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        energy.receiveEnergy(tag.getInt("energy"), false);
        tank.readFromNBT(registries, tag.getCompound("fluid"));
    }
}
