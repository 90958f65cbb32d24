/*
 * Builds the JEI entries for the echoing chamber by scanning the block registry for BuddingBlock
 * instances and creating a throwaway block entity for each to read its cluster and standard costs.
 * Each entry pairs the budding block item with the cluster item and the fluid and FE cost of one
 * operation scaled by the configured multiplier. Buddings without a cluster, without item forms,
 * or that throw while probed are skipped, so one bad block does not empty the list.
 */
package com.solrovex.applieddire.compat.dyna;

import com.devdyna.justdynathings.registry.builders.echoing_buddings.BuddingBE;
import com.devdyna.justdynathings.registry.builders.echoing_buddings.BuddingBlock;
import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.compat.jei.MachineCategories;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Echoing chamber recipes for JEI, enumerated from every registered {@link BuddingBlock}.
 */
public final class EchoingRecipes {

    private EchoingRecipes() {}

    public static List<MachineCategories.Echoing> all() {
        List<MachineCategories.Echoing> list = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!(block instanceof BuddingBlock budding)) continue;
            try {
                // a budding without a cluster cannot be grown
                if (!(budding.newBlockEntity(BlockPos.ZERO, block.defaultBlockState()) instanceof BuddingBE be)
                        || be.finalCluster == null) {
                    AppliedDire.LOGGER.warn("Echoing budding {} has no cluster", BuiltInRegistries.BLOCK.getKey(block));
                    continue;
                }
                ItemStack seed = new ItemStack(block);
                // skip blocks without an item form
                ItemStack out = new ItemStack(be.finalCluster);
                // A block with no item form yields an empty stack here.
                if (seed.isEmpty() || out.isEmpty()) continue;
                // same cost formula as the chamber, for a single operation
                double mult = DireConfig.get(DireConfig.ECHOING_COST_MULTIPLIER);
                // With a standard fluid cost of 250 and a multiplier of 1.5, the entry shows 375
                // mB; fractional results are rounded.
                list.add(new MachineCategories.Echoing(seed, out,
                        (int) Math.round((be.requireTime() ? be.getStandardFluidCost() : 0) * mult),
                        (int) Math.round((be.requireFE() ? be.getStandardEnergyCost() : 0) * mult)));
            } catch (RuntimeException e) {
                // Catching per block keeps a failing budding from aborting the whole enumeration.
                AppliedDire.LOGGER.warn("Echoing budding {} skipped in JEI: {}",
                        BuiltInRegistries.BLOCK.getKey(block), e.toString());
            }
        }
        return list;
    }
}
