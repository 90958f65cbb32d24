/*
 * Exercises the echoing chamber, which is built around an echoing budding block. It covers time
 * fluid fed through the port that grows a crystal, and the status gates for a missing cluster, too
 * little fluid and no power. It also covers a cluster that waits when the outputs are full and
 * survives a save, and a tank that takes only time fluid and gives nothing back. The chamber
 * helper builds at C and sets 10,000 FE, so the energy figures below start from that amount.
 */
package com.solrovex.applieddire.compat.dyna;

import static com.solrovex.applieddire.Chambers.block;
import static com.solrovex.applieddire.Chambers.build;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.direwolf20.justdirethings.setup.Registration;
import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.Status;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

import standin.Game;

class EchoingChamberTest {

    private static final BlockPos C = new BlockPos(0, 64, 0);
    private final Game game = Chambers.game();
    private final ServerLevel level = game.overworld();

    private EchoingChamberBlockEntity chamber(String budding) {
        EchoingChamberBlockEntity chamber = build(game, level, C, ModRegistry.ECHOING_CHAMBER,
                block(budding).defaultBlockState());
        chamber.getEnergy().setEnergy(10_000);
        return chamber;
    }

    private static FluidStack time(int amount) {
        return new FluidStack(Registration.TIME_FLUID_SOURCE.get(), amount);
    }

    @Test
    void growsAClusterFromTimeFluidPutInThroughAPort() {
        EchoingChamberBlockEntity chamber = chamber("justdynathings:echoing_budding_time");
        // The port that build places east of the centre exposes the chamber's fluid handler.
        IFluidHandler port = level.getCapability(Capabilities.FluidHandler.BLOCK, C.east(), null);
        assertEquals(1000, port.fill(time(1000), FluidAction.EXECUTE));
        int ticks = Chambers.tickUntil(game, 300, () -> !chamber.getItems().getStackInSlot(0).isEmpty());
        // With 1000 mB in the tank and power available, the first crystal appears after exactly
        // 100 ticks.
        assertEquals(100, ticks);
        assertEquals(Registration.TimeCrystal.get(), chamber.getItems().getStackInSlot(0).getItem());
        // The run uses 1000 - 600 = 400 mB of time fluid and 400 FE.
        assertEquals(600, chamber.tank().getFluidAmount());
        assertEquals(10_000 - 400, chamber.getEnergy().getEnergyStored());
    }

    @Test
    void gatesNeedABuddingWithAClusterFluidAndPower() {
        EchoingChamberBlockEntity wrong = build(game, level, C, ModRegistry.ECHOING_CHAMBER, Blocks.STONE.defaultBlockState());
        assertFalse(wrong.isFormed());
        // The form error names the block that the centre needs.
        assertEquals("The centre needs an echoing budding block", wrong.formError().getString());
        // This rebuilds the chamber at the same C over the stone-centred one, this time with a
        // budding block that has no cluster.
        EchoingChamberBlockEntity clusterless = chamber("justdynathings:echoing_budding_entro");
        game.tick();
        assertEquals(Status.NO_CRYSTAL, clusterless.status());

        EchoingChamberBlockEntity chamber = chamber("justdynathings:echoing_budding_time");
        chamber.tank().fill(time(50), FluidAction.EXECUTE);
        game.tick();
        // 50 mB is less than the 400 mB a run uses, so the chamber reports NO_FLUID.
        assertEquals(Status.NO_FLUID, chamber.status());
        chamber.tank().fill(time(950), FluidAction.EXECUTE);
        chamber.getEnergy().setEnergy(0);
        game.tick();
        assertEquals(Status.NO_POWER, chamber.status());
        // With no power the chamber does not run, so the full 1000 mB stays in the tank.
        assertEquals(1000, chamber.tank().getFluidAmount());

        // a cluster that does not fit waits as pending, also across a save
        chamber.getEnergy().setEnergy(10_000);
        // Every output slot is filled with a full stack of dirt, so the finished cluster has
        // nowhere to go.
        for (int i = 0; i < EchoingChamberBlockEntity.OUTPUTS; i++) {
            chamber.getItems().setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        }
        // 101 ticks is one more than the 100-tick run, so the run completes and then finds the
        // outputs full.
        game.tick(101);
        assertEquals(Status.OUTPUT_FULL, chamber.status());
        game.saveAndReload(level);
        EchoingChamberBlockEntity loaded = (EchoingChamberBlockEntity) level.getBlockEntity(C.north());
        // The fluid was already used when the run finished, so the reloaded tank holds 600 mB
        // while the crystal is still waiting.
        assertEquals(600, loaded.tank().getFluidAmount());
        loaded.getItems().setStackInSlot(3, ItemStack.EMPTY);
        game.tick();
        // Freeing output slot 3 lets the waiting crystal drop into it on the next tick.
        assertEquals(Registration.TimeCrystal.get(), loaded.getItems().getStackInSlot(3).getItem());
    }

    @Test
    void theTankTakesOnlyTimeFluidAndGivesNothingBack() {
        EchoingChamberBlockEntity chamber = chamber("justdynathings:echoing_budding_time");
        IFluidHandler handler = chamber.fluidHandler();
        // Water is refused outright, so nothing is filled.
        assertEquals(0, handler.fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE));
        assertEquals(500, handler.fill(time(500), FluidAction.EXECUTE));
        // Neither drain form gives anything back, so the 500 mB that was filled stays in the tank.
        assertTrue(handler.drain(500, FluidAction.EXECUTE).isEmpty());
        assertTrue(handler.drain(time(500), FluidAction.EXECUTE).isEmpty());
        assertEquals(500, chamber.tank().getFluidAmount());
    }
}
