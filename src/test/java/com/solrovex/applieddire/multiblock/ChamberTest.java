/*
 * Tests how chambers form and unform and what they expose to the world. A goo reactor is built
 * with Chambers.build, which places casing, glass on top, a port at PORT, a core block at C and
 * the controller at C.north(), and then ticks once. The tests cover stamping each part's FORMED
 * index, the centre rule for each machine and the text of each form error. They also cover
 * unforming when a part or the controller is removed, drops when mined, which capabilities are
 * served while formed and after unforming, the slot roles of the automation view, pushing outputs
 * into an outside inventory, and saving and reloading.
 */
package com.solrovex.applieddire.multiblock;

import static com.solrovex.applieddire.Chambers.block;
import static com.solrovex.applieddire.Chambers.build;
import static com.solrovex.applieddire.Chambers.goo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlock;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import standin.Game;

class ChamberTest {

    private static final BlockPos C = new BlockPos(0, 64, 0);
    /**
     * build puts the port east of the centre, so the tests look for it here.
     */
    private static final BlockPos PORT = C.east();
    private final Game game = Chambers.game();
    private final ServerLevel level = game.overworld();

    private GooReactorBlockEntity reactor() {
        return build(game, level, C, ModRegistry.GOO_REACTOR, goo(1));
    }

    private String error(DireControllerBlockEntity c) {
        return c.formError().getString();
    }

    @Test
    void formsAroundItsCentreAndStampsEveryPart() {
        GooReactorBlockEntity reactor = reactor();
        assertTrue(reactor.isFormed());
        assertEquals(1, reactor.gooTier());
        assertNotEquals(DireMachineBlockEntity.Status.NOT_FORMED, reactor.status());
        assertSame(reactor, ((DirePortBlockEntity) level.getBlockEntity(PORT)).controller());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    var state = level.getBlockState(C.offset(dx, dy, dz));
                    if (state.getBlock() instanceof DirePartBlock) {
                        assertEquals(DirePartBlock.formedIndex(dx, dy, dz), state.getValue(DirePartBlock.FORMED));
                    }
                }
            }
        }
        // a placed machine faces the player who placed it, so its back points into the chamber
        game.player().setYRot(90); // looking west
        assertEquals(Direction.EAST, game.place(game.player(), C.offset(5, 0, 0),
                new ItemStack(ModRegistry.TIME_CHAMBER_ITEM.get())).getValue(DireMachineBlock.FACING));
        // each chamber's own centre rule
        assertTrue(((DireControllerBlockEntity) build(game, level, C, ModRegistry.FLUID_REFINERY,
                Blocks.AIR.defaultBlockState())).isFormed());
        assertTrue(((DireControllerBlockEntity) build(game, level, C, ModRegistry.TIME_CHAMBER,
                Blocks.AIR.defaultBlockState())).isFormed());
        assertTrue(((DireControllerBlockEntity) build(game, level, C, ModRegistry.TIME_CHAMBER,
                block("justdirethings:time_crystal_budding_block").defaultBlockState())).isFormed());
    }

    @Test
    void formationErrorsNameTheirCause() {
        GooReactorBlockEntity reactor = reactor();
        level.setBlockAndUpdate(C.offset(-1, -1, -1), Blocks.STONE.defaultBlockState());
        // Structure checks are not run on every tick, so the test waits up to 20 ticks for the
        // chamber to unform.
        Chambers.tickUntil(game, 20, () -> !reactor.isFormed());
        assertFalse(reactor.isFormed());
        // The message gives the world position (offset -1, -1, -1 from the centre at y 64 is -1 63
        // -1) and the name of the foreign block.
        assertEquals("Foreign block at -1 63 -1: Stone", error(reactor));
        assertEquals(DireMachineBlockEntity.Status.NOT_FORMED, reactor.status());

        DireControllerBlockEntity noGoo = build(game, level, C, ModRegistry.GOO_REACTOR, Blocks.AIR.defaultBlockState());
        assertFalse(noGoo.isFormed());
        assertEquals("The centre needs a goo block", error(noGoo));
        DireControllerBlockEntity time = build(game, level, C, ModRegistry.TIME_CHAMBER, Blocks.STONE.defaultBlockState());
        // The time chamber rejects stone and names both kinds of centre it accepts.
        assertEquals("The centre needs a Budding Time Crystal or air", error(time));
    }

    @Test
    void breakingAPartUnformsAtTheNextCheckAndRemovingTheControllerAtOnce() {
        GooReactorBlockEntity reactor = reactor();
        DirePortBlockEntity port = (DirePortBlockEntity) level.getBlockEntity(PORT);
        level.setBlockAndUpdate(C.offset(1, 1, 1), Blocks.AIR.defaultBlockState());
        // Breaking a part does not unform the chamber at once; the change only takes effect at the
        // next structure check.
        assertTrue(reactor.isFormed());
        Chambers.tickUntil(game, 20, () -> !reactor.isFormed());
        assertFalse(reactor.isFormed());
        assertNull(port.controller());
        // After unforming, the port loses its controller and its FORMED value goes back to 0.
        assertEquals(0, level.getBlockState(PORT).getValue(DirePartBlock.FORMED));

        reactor();
        assertNotEquals(0, level.getBlockState(PORT).getValue(DirePartBlock.FORMED));
        level.setBlockAndUpdate(C.north(), Blocks.AIR.defaultBlockState());
        // Removing the controller unforms the chamber without waiting for a tick, so the port is
        // reset right away.
        assertEquals(0, level.getBlockState(PORT).getValue(DirePartBlock.FORMED));
        assertNull(port.controller());
    }

    @Test
    void aPickaxeMinesTheBlocksBackAndAHandGetsNothing() {
        GooReactorBlockEntity reactor = reactor();
        game.player().setItemInHand(new ItemStack(Items.DIAMOND_PICKAXE));
        // With a pickaxe, a casing drops one casing item and the controller drops its machine
        // item. Mining the controller also unforms the chamber.
        assertEquals(List.of(ModRegistry.DIRE_CASING_ITEM.get()),
                game.mine(game.player(), C.offset(-1, -1, -1)).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(ModRegistry.GOO_REACTOR_ITEM.get()),
                game.mine(game.player(), C.north()).stream().map(ItemStack::getItem).toList());
        assertFalse(reactor.isFormed());

        reactor();
        game.player().setItemInHand(ItemStack.EMPTY);
        // With an empty hand, mining either block drops nothing.
        assertTrue(game.mine(game.player(), C.offset(-1, -1, -1)).isEmpty());
        assertTrue(game.mine(game.player(), C.north()).isEmpty());
    }

    @Test
    void capabilitiesFollowTheFormedStateAndTheAutomationViewKeepsToItsRoles() {
        FluidRefineryBlockEntity refinery = build(game, level, C, ModRegistry.FLUID_REFINERY,
                Blocks.AIR.defaultBlockState());
        for (BlockPos pos : new BlockPos[] {C.north(), PORT}) {
            // While the chamber is formed, the controller and the port hand out the very same
            // handler objects.
            assertSame(refinery.itemHandler(), level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null));
            assertSame(refinery.fluidHandler(), level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null));
            assertSame(refinery.energyHandler(), level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null));
        }
        level.setBlockAndUpdate(C.offset(1, 1, 1), Blocks.AIR.defaultBlockState());
        Chambers.tickUntil(game, 20, () -> !refinery.isFormed());
        // After unforming, the controller still serves energy but no items or fluid, and the port
        // serves neither items nor energy.
        assertNull(level.getCapability(Capabilities.ItemHandler.BLOCK, C.north(), null));
        assertNull(level.getCapability(Capabilities.FluidHandler.BLOCK, C.north(), null));
        assertNotNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, C.north(), null));
        assertNull(level.getCapability(Capabilities.ItemHandler.BLOCK, PORT, null));
        assertNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, PORT, null));

        // automation: inputs in, outputs out, upgrades and patterns stay put
        GooReactorBlockEntity reactor = reactor();
        var view = reactor.itemHandler();
        // Slot 0 is an input slot, so the automation view accepts all 3 iron blocks into it.
        assertTrue(view.insertItem(0, new ItemStack(Items.IRON_BLOCK, 3), false).isEmpty());
        // Index INPUTS is the first output slot, so the view refuses insertion and returns all 3
        // blocks.
        assertEquals(3, view.insertItem(GooReactorBlockEntity.INPUTS, new ItemStack(Items.IRON_BLOCK, 3), false)
                .getCount());
        int upgrade = GooReactorBlockEntity.INPUTS + GooReactorBlockEntity.OUTPUTS;
        // Upgrade slots refuse insertion from automation.
        assertEquals(1, view.insertItem(upgrade, new ItemStack(ModRegistry.SPEED_MODULE.get()), false).getCount());
        // Extracting from input slot 0 gives nothing, even though it holds the iron inserted
        // above.
        assertTrue(view.extractItem(0, 1, false).isEmpty());
        reactor.getItems().setStackInSlot(GooReactorBlockEntity.INPUTS, new ItemStack(Items.COBBLESTONE, 2));
        reactor.getItems().setStackInSlot(upgrade, new ItemStack(ModRegistry.SPEED_MODULE.get()));
        // The output slot gives only the 2 cobblestone it holds, even when 5 are asked for.
        assertEquals(2, view.extractItem(GooReactorBlockEntity.INPUTS, 5, false).getCount());
        assertTrue(view.extractItem(upgrade, 1, false).isEmpty());

        // the Gooey Infuser is no chamber: its handlers are always there
        level.setBlockAndUpdate(C.offset(6, 0, 0), ModRegistry.GOOEY_INFUSER.get().defaultBlockState());
        // The infuser has no chamber, so its item handler is served as soon as it is placed.
        assertNotNull(level.getCapability(Capabilities.ItemHandler.BLOCK, C.offset(6, 0, 0), null));
    }

    @Test
    void outputsArePushedIntoInventoriesOutsideTheBox() {
        GooReactorBlockEntity reactor = reactor();
        // The chest sits east of the port, outside the 3x3x3 box.
        level.setBlockAndUpdate(PORT.east(), Blocks.CHEST.defaultBlockState());
        reactor.getItems().setStackInSlot(GooReactorBlockEntity.INPUTS, new ItemStack(Items.COBBLESTONE, 5));
        game.tick(10);
        var chest = level.getCapability(Capabilities.ItemHandler.BLOCK, PORT.east(), null);
        // Within 10 ticks all 5 cobblestone in the first output slot move into the chest's first
        // slot.
        assertEquals(5, chest.getStackInSlot(0).getCount());
        assertTrue(reactor.getItems().getStackInSlot(GooReactorBlockEntity.INPUTS).isEmpty());
    }

    @Test
    void savingKeepsSlotsEnergyProgressAndCreativePower() {
        GooReactorBlockEntity reactor = reactor();
        reactor.getEnergy().setEnergy(100_000);
        reactor.getItems().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK, 3));
        // In 5 ticks the reactor takes one of the 3 iron blocks, so 2 are left for the save to
        // keep.
        game.tick(5);
        reactor.setCreativePower(true);
        int progress = reactor.progress();
        game.saveAndReload(level);
        var loaded = (GooReactorBlockEntity) level.getBlockEntity(C.north());
        assertNotEquals(reactor, loaded);
        assertEquals(2, loaded.getItems().getStackInSlot(0).getCount());
        assertEquals(reactor.getEnergy().getEnergyStored(), loaded.getEnergy().getEnergyStored());
        assertEquals(progress, loaded.progress());
        // The reloaded data reports 300 as the maximum progress.
        assertEquals(300, loaded.data.get(DireMachineBlockEntity.DATA_MAX));

        // creative power refills the buffer before every tick's work and is saved only while on
        loaded.getEnergy().setEnergy(0);
        game.tick();
        // The buffer is refilled to its maximum before the tick's work, and that work then uses 32
        // FE.
        assertEquals(loaded.getEnergy().getMaxEnergyStored() - 32, loaded.getEnergy().getEnergyStored());
        assertTrue(loaded.saveWithoutMetadata(level.registryAccess()).contains("creativePower"));
        loaded.setCreativePower(false);
        CompoundTag tag = loaded.saveWithoutMetadata(level.registryAccess());
        // Once creative power is off, the save has no creativePower key at all.
        assertFalse(tag.contains("creativePower"));

        // a save with fewer slots than the layout still loads slot by slot
        ItemStackHandler old = new ItemStackHandler(2);
        old.setStackInSlot(1, new ItemStack(Items.DIRT, 7));
        tag.put("items", old.serializeNBT(level.registryAccess()));
        loaded.loadWithComponents(tag, level.registryAccess());
        assertEquals(7, loaded.getItems().getStackInSlot(1).getCount());
        assertTrue(loaded.getItems().getStackInSlot(0).isEmpty());
    }
}
