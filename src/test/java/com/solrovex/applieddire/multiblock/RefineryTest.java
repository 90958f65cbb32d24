/*
 * Drives the fluid refinery without a grid: each test adds a water-to-lava recipe with a redstone
 * catalyst, builds the refinery around a center and gives it 500,000 FE. The tests cover filling
 * and draining through the port east of the center, the states that stop a run, how catalysts and
 * parallel cores size a batch, state kept across a save, and pushing the output tank into a
 * neighbour's fluid handler. The block entity sits north of the center, which is where the reload
 * test looks it up.
 */
package com.solrovex.applieddire.multiblock;

import static com.solrovex.applieddire.Chambers.build;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

import standin.Game;

class RefineryTest {

    private static final BlockPos C = new BlockPos(0, 64, 0);
    /**
     * Upgrade slots start right after the catalyst slots.
     */
    private static final int UPGRADE = FluidRefineryBlockEntity.CATALYSTS;
    private final Game game = Chambers.game();
    private final ServerLevel level = game.overworld();

    /**
     * The lava recipe is added before every build, so the second refinery in the push test adds it
     * again.
     */
    private FluidRefineryBlockEntity refinery(BlockPos center) {
        game.addRecipe("justdirethings:lava", "{\"type\": \"justdirethings:fluiddrop\", \"input\": {\"Name\": "
                + "\"minecraft:water\"}, \"output\": {\"Name\": \"minecraft:lava\"}, \"catalyst\": \"minecraft:redstone\"}");
        FluidRefineryBlockEntity refinery = build(game, level, center, ModRegistry.FLUID_REFINERY,
                Blocks.AIR.defaultBlockState());
        refinery.getEnergy().setEnergy(500_000);
        return refinery;
    }

    @Test
    void refinesFluidPutInAndTakenOutThroughThePort() {
        FluidRefineryBlockEntity refinery = refinery(C);
        // Fluid handler capability of the port block east of the center, queried with a null side.
        var port = level.getCapability(Capabilities.FluidHandler.BLOCK, C.east(), null);
        assertEquals(0, port.fill(new FluidStack(Fluids.LAVA, 1000), FluidAction.EXECUTE)); // no recipe takes lava
        assertEquals(2000, port.fill(new FluidStack(Fluids.WATER, 2000), FluidAction.EXECUTE));
        refinery.getItems().setStackInSlot(0, new ItemStack(Items.REDSTONE));
        // One batch of 1000 mB water and one redstone takes 100 ticks at 40 FE per tick, which
        // leaves 496,000 FE and 1000 of the 2000 mB still waiting.
        int ticks = Chambers.tickUntil(game, 200, () -> !refinery.outputTank().isEmpty());
        assertEquals(100, ticks);
        assertEquals(500_000 - 40 * 100, refinery.getEnergy().getEnergyStored());
        assertEquals(1000, refinery.inputTank().getFluidAmount());
        assertTrue(refinery.getItems().getStackInSlot(0).isEmpty());
        // Tank 1 of the port is the output tank, which refuses water put in from outside.
        assertFalse(port.isFluidValid(1, new FluidStack(Fluids.WATER, 1)));
        // A request for 5000 returns only the 1000 mB of lava while the input tank stays at 1000,
        // so draining takes from the output tank alone.
        FluidStack out = port.drain(5000, FluidAction.EXECUTE);
        assertEquals(1000, out.getAmount());
        assertTrue(out.getFluid().isSame(Fluids.LAVA));
        assertEquals(1000, refinery.inputTank().getFluidAmount());
    }

    @Test
    void gatesStopTheRefinery() {
        FluidRefineryBlockEntity refinery = refinery(C);
        // 500 mB is less than one 1000 mB batch, so the refinery stays IDLE.
        refinery.inputTank().fill(new FluidStack(Fluids.WATER, 500), FluidAction.EXECUTE);
        game.tick();
        assertEquals(Status.IDLE, refinery.status());

        refinery.inputTank().fill(new FluidStack(Fluids.WATER, 500), FluidAction.EXECUTE);
        game.addRecipe("justdirethings:time", "{\"type\": \"justdirethings:goospread\", \"input\": {\"Name\": "
                + "\"minecraft:water\"}, \"output\": {\"Name\": \"justdirethings:time_fluid_block\"}, "
                + "\"tierRequirement\": 2, \"craftingDuration\": 2400}");
        game.tick();
        assertEquals(Status.TIER_TOO_LOW, refinery.status()); // no catalyst, and the goo recipe needs tier 2

        refinery.getItems().setStackInSlot(0, new ItemStack(Items.REDSTONE));
        // Water sitting in the output tank blocks lava output, and so does a tank filled to TANK
        // with lava.
        refinery.outputTank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
        game.tick();
        assertEquals(Status.OUTPUT_FULL, refinery.status());
        refinery.outputTank().drain(1000, FluidAction.EXECUTE);
        refinery.outputTank().fill(new FluidStack(Fluids.LAVA, FluidRefineryBlockEntity.TANK), FluidAction.EXECUTE);
        game.tick();
        assertEquals(Status.OUTPUT_FULL, refinery.status());

        refinery.outputTank().drain(FluidRefineryBlockEntity.TANK, FluidAction.EXECUTE);
        // With the output emptied, 0 FE on its own gives NO_POWER.
        refinery.getEnergy().setEnergy(0);
        game.tick();
        assertEquals(Status.NO_POWER, refinery.status());
    }

    @Test
    void catalystsAndParallelCoresSetTheBatch() {
        FluidRefineryBlockEntity refinery = refinery(C);
        assertTrue(refinery.getItems().isItemValid(0, new ItemStack(Items.REDSTONE)));
        assertFalse(refinery.getItems().isItemValid(0, new ItemStack(Items.DIRT)));
        assertTrue(refinery.getItems().isItemValid(UPGRADE, new ItemStack(ModRegistry.SPEED_MODULE.get())));
        assertTrue(refinery.getItems().isItemValid(UPGRADE, new ItemStack(ModRegistry.PARALLEL_CORE.get())));
        assertFalse(refinery.getItems().isItemValid(UPGRADE, new ItemStack(ModRegistry.SMELTER_MODULE.get())));

        // With two parallel cores and three redstone over 5500 mB, one tick takes 3000 mB and
        // leaves 2500, uses all 3 catalysts and draws 40 × 3 = 120 FE, a batch of 3.
        refinery.getItems().setStackInSlot(UPGRADE, new ItemStack(ModRegistry.PARALLEL_CORE.get(), 2));
        refinery.getItems().setStackInSlot(0, new ItemStack(Items.REDSTONE, 3));
        refinery.inputTank().fill(new FluidStack(Fluids.WATER, 5500), FluidAction.EXECUTE);
        game.tick();
        assertEquals(2500, refinery.inputTank().getFluidAmount());
        assertTrue(refinery.getItems().getStackInSlot(0).isEmpty());
        assertEquals(500_000 - 40 * 3, refinery.getEnergy().getEnergyStored());

        // the run in flight and both tanks survive a save
        game.saveAndReload(level);
        FluidRefineryBlockEntity loaded = (FluidRefineryBlockEntity) level.getBlockEntity(C.north());
        assertEquals(2500, loaded.inputTank().getFluidAmount());
        // 100 ticks after the reload the whole batch comes out as 3000 mB of lava.
        game.tick(100);
        assertEquals(3000, loaded.outputTank().getFluidAmount());
        assertTrue(loaded.outputTank().getFluid().getFluid().isSame(Fluids.LAVA));
    }

    @Test
    void outputTankIsPushedIntoTheFluidHandlerBesideAPort() {
        // a second refinery west of this one, with a port facing this one's port
        FluidRefineryBlockEntity target = refinery(new BlockPos(3, 64, 0));
        // A port block goes at (2, 64, 0), between this refinery's center and the target's, and
        // twenty ticks pass before the source is built.
        level.setBlockAndUpdate(new BlockPos(2, 64, 0), ModRegistry.DIRE_PORT.get().defaultBlockState());
        game.tick(20);
        FluidRefineryBlockEntity source = refinery(C);
        source.outputTank().fill(new FluidStack(Fluids.WATER, 3000), FluidAction.EXECUTE);
        game.tick(10);
        // Within ten ticks all 3000 mB of water move from the source's output tank into the
        // target's input tank, where water is a valid input because of the lava recipe.
        assertTrue(source.outputTank().isEmpty());
        assertEquals(3000, target.inputTank().getFluidAmount());
    }
}
