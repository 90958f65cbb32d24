/*
 * Exercises the chambers' AE2 grid link in a test world: each test places a controller two blocks
 * north of the chamber center, builds a chamber, seeds the grid with insert calls and reads it
 * back with simulated extracts. The tests cover crafting a processing pattern through the goo
 * reactor, FE drawn from controller power along with the reported grid state, export of outputs,
 * import of time fluid, and which patterns are offered and when pushes are refused. Each test
 * instance has one Game and its overworld, and game.tick advances every block entity, so each
 * assertion depends on the ticks run before it.
 */
package com.solrovex.applieddire.multiblock;

import static com.solrovex.applieddire.Chambers.build;
import static com.solrovex.applieddire.Chambers.goo;
import static com.solrovex.applieddire.Chambers.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.core.AppEng;

import com.direwolf20.justdirethings.setup.Registration;
import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.dyna.EchoingChamberBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

import standin.Game;

class NetworkTest {

    /**
     * Center handed to build; the controller sits at ME, two blocks north of it.
     */
    private static final BlockPos C = new BlockPos(0, 64, 0);
    private static final BlockPos ME = C.north().north();
    /**
     * Every insert and extract in these tests uses this one source, whose machine supplier returns
     * null.
     */
    private static final IActionSource SOURCE = IActionSource.ofMachine(() -> null);
    /**
     * Index of the first pattern slot: the inventory holds the input slots, then the output slots,
     * then the upgrade slots, so patterns start after all three, as the slot writes below assume.
     */
    private static final int PATTERN = GooReactorBlockEntity.INPUTS + GooReactorBlockEntity.OUTPUTS
            + GooReactorBlockEntity.UPGRADES;
    private final Game game = Chambers.game();
    private final ServerLevel level = game.overworld();

    /**
     * The block entity exists only after setBlockAndUpdate, so the cast and setStoredPower have to
     * follow it.
     */
    private ControllerBlockEntity me(double power) {
        level.setBlockAndUpdate(ME, AppEng.CONTROLLER.get().defaultBlockState());
        ControllerBlockEntity me = (ControllerBlockEntity) level.getBlockEntity(ME);
        me.setStoredPower(power);
        return me;
    }

    /**
     * Builds a tier 1 reactor around C with no energy preset, so any FE it ends up with comes from
     * the grid.
     */
    private GooReactorBlockEntity reactor() {
        return build(game, level, C, ModRegistry.GOO_REACTOR, goo(1));
    }

    /**
     * A simulated extract of Long.MAX_VALUE reports how much of the key the grid holds without
     * removing any, so it can be called between steps without changing the outcome.
     */
    private static long stored(ControllerBlockEntity me, AEKey key) {
        return me.extract(key, Long.MAX_VALUE, Actionable.SIMULATE, SOURCE);
    }

    private static ItemStack pattern(List<GenericStack> in, List<GenericStack> out) {
        return PatternDetailsHelper.encodeProcessingPattern(in, out);
    }

    private static GenericStack item(ItemStack stack) {
        return new GenericStack(AEItemKey.of(stack), stack.getCount());
    }

    private IPatternDetails details(ItemStack pattern) {
        return PatternDetailsHelper.decodePattern(pattern, level);
    }

    /**
     * Asks the grid's crafting service for one run of the decoded pattern; the tests expect false
     * when the reactor cannot take the inputs.
     */
    private boolean request(ControllerBlockEntity me, ItemStack pattern) {
        return me.getGridNode(null).getGrid().getCraftingService().request(details(pattern), 1);
    }

    @Test
    void aProcessingPatternIsCraftedThroughTheReactor() {
        ControllerBlockEntity me = me(1_000_000);
        GooReactorBlockEntity reactor = reactor();
        // Two iron blocks go in so that exactly one can be seen leaving: after the request, 2 − 1
        // = 1 remains in storage.
        me.insert(AEItemKey.of(new ItemStack(Items.IRON_BLOCK)), 2, Actionable.MODULATE, SOURCE);
        ItemStack pattern = pattern(List.of(item(new ItemStack(Items.IRON_BLOCK))),
                List.of(item(stack("justdirethings:raw_ferricore", 3))));
        reactor.getItems().setStackInSlot(PATTERN, pattern);
        // One tick runs after the pattern is placed and before the request, so the grid has ticked
        // with the pattern in the reactor.
        game.tick();
        assertTrue(request(me, pattern));
        assertEquals(1, stored(me, AEItemKey.of(new ItemStack(Items.IRON_BLOCK))));
        // A tier 1 iron block run takes 300 ticks in ReactorTest, so 310 leaves ten ticks for the
        // results to reach storage.
        game.tick(310);
        assertTrue(stored(me, AEItemKey.of(stack("justdirethings:raw_ferricore", 1))) >= 3);
        // Slot INPUTS is the first output slot; if it is empty, the results have left the reactor
        // instead of piling up there.
        assertTrue(reactor.getItems().getStackInSlot(GooReactorBlockEntity.INPUTS).isEmpty());
    }

    @Test
    void theControllerDrawsPowerAndReportsItsGridState() {
        // The reactor is built before any controller exists, so its first report is 0, no grid.
        GooReactorBlockEntity reactor = reactor();
        game.tick();
        assertEquals(0, reactor.gridState());
        ControllerBlockEntity me = me(100_000);
        game.tick();
        assertEquals(1, reactor.gridState());
        // Data slot 12 carries the same grid state, 1 for a powered grid.
        assertEquals(1, reactor.data.get(12));
        int energy = reactor.getEnergy().getEnergyStored();
        double power = me.getStoredPower();
        game.tick();
        // One tick adds exactly 16384 FE to the reactor while the controller loses at least 8192
        // power, half that figure.
        assertEquals(energy + 16384, reactor.getEnergy().getEnergyStored());
        assertTrue(power - me.getStoredPower() >= 8192);
        // With only 100 FE of room left, the next tick must fill the buffer exactly and cost the
        // controller less than 100 power, so the draw is capped by the free space.
        reactor.getEnergy().setEnergy(reactor.getEnergy().getMaxEnergyStored() - 100);
        double before = me.getStoredPower();
        game.tick();
        assertEquals(reactor.getEnergy().getMaxEnergyStored(), reactor.getEnergy().getEnergyStored());
        assertTrue(before - me.getStoredPower() < 100);
        // Draining the controller turns the state to 2, an unpowered grid, and the saved tag still
        // carries an ae2 entry.
        me.setStoredPower(0);
        game.tick();
        assertEquals(2, reactor.gridState());
        assertTrue(reactor.saveWithoutMetadata(level.registryAccess()).contains("ae2"));
    }

    @Test
    void outputsGoToStorageAndTheEchoingChamberPullsTimeFluid() {
        ControllerBlockEntity me = me(1_000_000);
        // The refinery, the reactor and the echoing chamber are built one after another at the
        // same center, and each reaches the same controller.
        FluidRefineryBlockEntity refinery = build(game, level, C, ModRegistry.FLUID_REFINERY, Blocks.AIR.defaultBlockState());
        refinery.getItems().setStackInSlot(0, ItemStack.EMPTY);
        refinery.outputTank().fill(new FluidStack(Fluids.LAVA, 2000), FluidAction.EXECUTE);
        // Within ten ticks all 2000 mB of lava move to the grid and the output tank is left empty.
        game.tick(10);
        assertEquals(2000, stored(me, AEFluidKey.of(Fluids.LAVA)));
        assertTrue(refinery.outputTank().isEmpty());

        GooReactorBlockEntity reactor = reactor();
        // The stone goes straight into the first output slot, index INPUTS, so this step checks
        // export alone, without a run.
        reactor.getItems().setStackInSlot(GooReactorBlockEntity.INPUTS, new ItemStack(Items.COBBLESTONE, 7));
        game.tick(10);
        assertEquals(7, stored(me, AEItemKey.of(new ItemStack(Items.COBBLESTONE))));

        EchoingChamberBlockEntity echoing = build(game, level, C, ModRegistry.ECHOING_CHAMBER,
                Chambers.block("justdynathings:echoing_budding_time").defaultBlockState());
        // 3000 mB go in; after 20 ticks the grid holds none, and the tank check allows up to 100
        // mB less than was inserted.
        me.insert(AEFluidKey.of(Registration.TIME_FLUID_SOURCE.get()), 3000, Actionable.MODULATE, SOURCE);
        game.tick(20);
        assertEquals(0, stored(me, AEFluidKey.of(Registration.TIME_FLUID_SOURCE.get())));
        assertTrue(echoing.tank().getFluidAmount() >= 2900);
    }

    @Test
    void onlyProcessingPatternsOfAFormedChamberAreOfferedAndPushesMustFit() {
        ControllerBlockEntity me = me(1_000_000);
        GooReactorBlockEntity reactor = reactor();
        // The same iron-to-ferricore processing pattern as in the first test, alongside a crafting
        // pattern; only the processing one may be offered.
        ItemStack processing = pattern(List.of(item(new ItemStack(Items.IRON_BLOCK))),
                List.of(item(stack("justdirethings:raw_ferricore", 3))));
        ItemStack crafting = PatternDetailsHelper.encodeCraftingPattern(List.of(item(new ItemStack(Items.IRON_BLOCK))),
                item(new ItemStack(Items.IRON_INGOT, 9)));
        reactor.getItems().setStackInSlot(PATTERN, crafting);
        game.tick();
        assertEquals(List.of(), reactor.getAvailablePatterns());
        reactor.getItems().setStackInSlot(PATTERN + 1, processing);
        // No tick runs between placing the pattern and this check, so the offered list follows the
        // slot contents at once.
        assertEquals(List.of(details(processing)), reactor.getAvailablePatterns());

        // a push that does not fit is refused and the grid keeps the inputs
        me.insert(AEItemKey.of(new ItemStack(Items.IRON_BLOCK)), 1, Actionable.MODULATE, SOURCE);
        // Every input slot holds a full stack of gold blocks, which leaves no room for the iron
        // block that the pattern pushes.
        for (int i = 0; i < GooReactorBlockEntity.INPUTS; i++) {
            reactor.getItems().setStackInSlot(i, new ItemStack(Items.GOLD_BLOCK, 64));
        }
        assertFalse(request(me, processing));
        assertEquals(1, stored(me, AEItemKey.of(new ItemStack(Items.IRON_BLOCK))));

        // unformed: busy, and nothing offered
        level.setBlockAndUpdate(C.offset(1, 1, 1), Blocks.AIR.defaultBlockState());
        // Clearing one block at C.offset(1, 1, 1) breaks the structure, and tickUntil waits at
        // most 20 ticks for the reactor to report it.
        Chambers.tickUntil(game, 20, () -> !reactor.isFormed());
        assertTrue(reactor.isBusy());
        assertEquals(List.of(), reactor.getAvailablePatterns());

        // the refinery takes fluids into its tank and items into its catalyst slots
        game.addRecipe("justdirethings:lava", "{\"type\": \"justdirethings:fluiddrop\", \"input\": {\"Name\": "
                + "\"minecraft:water\"}, \"output\": {\"Name\": \"minecraft:lava\"}, \"catalyst\": \"minecraft:redstone\"}");
        FluidRefineryBlockEntity refinery = build(game, level, C, ModRegistry.FLUID_REFINERY, Blocks.AIR.defaultBlockState());
        ItemStack lava = pattern(List.of(new GenericStack(AEFluidKey.of(Fluids.WATER), 1000), item(new ItemStack(Items.REDSTONE))),
                List.of(new GenericStack(AEFluidKey.of(Fluids.LAVA), 1000)));
        // Refinery patterns start after its catalyst and upgrade slots, following the same layout
        // rule as the reactor.
        refinery.getItems().setStackInSlot(FluidRefineryBlockEntity.CATALYSTS + FluidRefineryBlockEntity.UPGRADES, lava);
        me.insert(AEFluidKey.of(Fluids.WATER), 1000, Actionable.MODULATE, SOURCE);
        me.insert(AEItemKey.of(new ItemStack(Items.REDSTONE)), 1, Actionable.MODULATE, SOURCE);
        game.tick();
        assertTrue(request(me, lava));
        // The 1000 mB of water lands in the input tank and the redstone lands in slot 0, the
        // catalyst slot.
        assertEquals(1000, refinery.inputTank().getFluidAmount());
        assertEquals(Items.REDSTONE, refinery.getItems().getStackInSlot(0).getItem());
    }
}
