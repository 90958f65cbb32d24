/*
 * Drives the goo reactor directly, with no grid: each test builds it around C, gives it FE, fills
 * slot 0 and ticks the shared Game until results show up in the output slots. The tests pin run
 * length and FE cost, the mode button and smelting, the states that stop a run, how upgrades
 * change batch size and speed, and how GooRecipes filters, orders and reloads goospread recipes.
 * The block entity lives at C.north(), which is where the save and reload tests look it up again.
 */
package com.solrovex.applieddire.multiblock;

import static com.solrovex.applieddire.Chambers.build;
import static com.solrovex.applieddire.Chambers.goo;
import static com.solrovex.applieddire.Chambers.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.GooRecipes;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.Status;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.Game;

class ReactorTest {

    private static final BlockPos C = new BlockPos(0, 64, 0);
    /**
     * Outputs start right after the input slots and upgrades right after the outputs, so OUT + i
     * and UPGRADE + i index into those groups.
     */
    private static final int OUT = GooReactorBlockEntity.INPUTS;
    private static final int UPGRADE = GooReactorBlockEntity.INPUTS + GooReactorBlockEntity.OUTPUTS;
    private final Game game = Chambers.game();
    private final ServerLevel level = game.overworld();

    /**
     * Builds a goospread recipe JSON from two block ids and a tier; every recipe made here has a
     * crafting duration of 2400.
     */
    private static String goospread(String input, String output, int tier) {
        return "{\"type\": \"justdirethings:goospread\", \"input\": {\"Name\": \"" + input + "\"}, \"output\": {\"Name\": \""
                + output + "\"}, \"tierRequirement\": " + tier + ", \"craftingDuration\": 2400}";
    }

    /**
     * Sets 1,000,000 FE so that power never stops a run, and puts the input in slot 0.
     */
    private GooReactorBlockEntity reactor(int tier, ItemStack input) {
        GooReactorBlockEntity reactor = build(game, level, C, ModRegistry.GOO_REACTOR, goo(tier));
        reactor.getEnergy().setEnergy(1_000_000);
        reactor.getItems().setStackInSlot(0, input);
        return reactor;
    }

    /**
     * Returns a registry id such as minecraft:iron_block, so stacks can be compared by item.
     */
    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    @Test
    void convertsAnItemIntoTheOutputBlocksDrops() {
        GooReactorBlockEntity reactor = reactor(1, new ItemStack(Items.IRON_BLOCK));
        // tickUntil returns the number of ticks taken, so 300 pins the run length exactly.
        int ticks = Chambers.tickUntil(game, 400, () -> !reactor.getItems().getStackInSlot(OUT).isEmpty());
        assertEquals(300, ticks);
        ItemStack out = reactor.getItems().getStackInSlot(OUT);
        assertEquals("justdirethings:raw_ferricore", id(out));
        // Drop counts vary, so both 3 and 4 raw ferricore are accepted.
        assertTrue(out.getCount() >= 3 && out.getCount() <= 4);
        // 32 FE per tick over 300 ticks is 9,600 FE, which leaves 990,400.
        assertEquals(1_000_000 - 32 * 300, reactor.getEnergy().getEnergyStored());
        assertTrue(reactor.getItems().getStackInSlot(0).isEmpty());
    }

    @Test
    void modesGiveTheBlockOrItsDropsSmeltedWithASmelter() {
        GooReactorBlockEntity reactor = reactor(1, new ItemStack(Items.IRON_BLOCK));
        // One press switches the mode to BLOCK and a second press to DROPS; the mode must also
        // survive the reload below.
        reactor.handleButton(0);
        assertEquals(GooReactorBlockEntity.Mode.BLOCK, reactor.mode());
        game.saveAndReload(level);
        GooReactorBlockEntity loaded = (GooReactorBlockEntity) level.getBlockEntity(C.north());
        assertEquals(GooReactorBlockEntity.Mode.BLOCK, loaded.mode());
        // 301 ticks cover the 300-tick run plus one; in BLOCK mode the result is the single ore
        // block instead of its drops.
        game.tick(301);
        assertEquals("justdirethings:raw_ferricore_ore", id(loaded.getItems().getStackInSlot(OUT)));
        assertEquals(1, loaded.getItems().getStackInSlot(OUT).getCount());

        loaded.handleButton(0);
        assertEquals(GooReactorBlockEntity.Mode.DROPS, loaded.mode());
        game.addRecipe("minecraft:ferricore_ingot", "{\"type\": \"minecraft:smelting\", \"ingredient\": "
                + "{\"item\": \"justdirethings:raw_ferricore\"}, \"result\": {\"id\": \"justdirethings:ferricore_ingot\"}}");
        // Slot OUT still holds the ore from the BLOCK run, so the smelted ingots land in OUT + 1.
        loaded.getItems().setStackInSlot(UPGRADE, new ItemStack(ModRegistry.SMELTER_MODULE.get()));
        loaded.getItems().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
        game.tick(301);
        ItemStack smelted = loaded.getItems().getStackInSlot(OUT + 1);
        assertEquals("justdirethings:ferricore_ingot", id(smelted));
        assertTrue(smelted.getCount() >= 3);
    }

    @Test
    void gatesStopTheReactor() {
        // tier: the only recipe for gold needs tier 2 goo
        game.addRecipe("justdirethings:gold", goospread("minecraft:gold_block", "justdirethings:raw_blazegold_ore", 2));
        // Tier 1 goo with the only gold recipe set at tier 2 gives TIER_TOO_LOW after one tick.
        GooReactorBlockEntity reactor = reactor(1, new ItemStack(Items.GOLD_BLOCK));
        game.tick();
        assertEquals(Status.TIER_TOO_LOW, reactor.status());
        // an item no recipe accepts is refused by the input slots
        ItemStack dirt = new ItemStack(Items.DIRT);
        assertFalse(reactor.getItems().isItemValid(1, dirt));
        // insertItem with simulate false returns the one dirt it could not place.
        assertEquals(1, reactor.itemHandler().insertItem(1, dirt, false).getCount());

        // power: no FE, no progress
        reactor.getItems().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
        reactor.getEnergy().setEnergy(0);
        // Three ticks at 0 FE leave the status at NO_POWER and progress at zero.
        game.tick(3);
        assertEquals(Status.NO_POWER, reactor.status());
        assertEquals(0, reactor.progress());

        // full outputs: the results wait (also across a save) until room frees
        reactor.getEnergy().setEnergy(1_000_000);
        // Every output slot holds 64 cobblestone, so the finished run has nowhere to go.
        for (int i = 0; i < GooReactorBlockEntity.OUTPUTS; i++) {
            reactor.getItems().setStackInSlot(OUT + i, new ItemStack(Items.COBBLESTONE, 64));
        }
        game.tick(301);
        assertEquals(Status.OUTPUT_FULL, reactor.status());
        game.saveAndReload(level);
        GooReactorBlockEntity loaded = (GooReactorBlockEntity) level.getBlockEntity(C.north());
        // Freeing OUT + 4 lets the held result out on the next tick, which shows it survived the
        // save.
        loaded.getItems().setStackInSlot(OUT + 4, ItemStack.EMPTY);
        game.tick();
        assertEquals("justdirethings:raw_ferricore", id(loaded.getItems().getStackInSlot(OUT + 4)));

        // a recipe that disappears mid-run passes the unconverted item on
        loaded.getItems().setStackInSlot(OUT + 5, ItemStack.EMPTY);
        loaded.getItems().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
        // The iron recipe is removed five ticks into the run; removeRecipe returning true shows it
        // existed, and two ticks later the iron block itself comes out.
        game.tick(5);
        assertTrue(game.removeRecipe("justdirethings:iron"));
        game.tick(2);
        assertEquals("minecraft:iron_block", id(loaded.getItems().getStackInSlot(OUT + 5)));
    }

    @Test
    void speedModulesShortenTheRunAndParallelCoresWidenTheBatch() {
        GooReactorBlockEntity reactor = reactor(1, new ItemStack(Items.IRON_BLOCK, 8));
        // Smelter, speed and parallel items must all be valid in the first upgrade slot.
        for (var module : new ItemStack[] {new ItemStack(ModRegistry.SMELTER_MODULE.get()),
                new ItemStack(ModRegistry.SPEED_MODULE.get(), 2), new ItemStack(ModRegistry.PARALLEL_CORE.get())}) {
            assertTrue(reactor.getItems().isItemValid(UPGRADE, module));
        }
        reactor.getItems().setStackInSlot(UPGRADE, new ItemStack(ModRegistry.SPEED_MODULE.get(), 2));
        reactor.getItems().setStackInSlot(UPGRADE + 1, new ItemStack(ModRegistry.PARALLEL_CORE.get()));
        game.tick();
        // One tick takes a batch of 4 of the 8 blocks and sets the run length (DATA_MAX) to 100
        // ticks, a third of the 300 seen without speed modules.
        assertEquals(4, reactor.getItems().getStackInSlot(0).getCount());
        assertEquals(100, reactor.data.get(DireMachineBlockEntity.DATA_MAX));
        // The first tick is expected to cost 32 × 3 × 4 = 384 FE, which leaves 999,616.
        assertEquals(1_000_000 - 32 * 3 * 4, reactor.getEnergy().getEnergyStored());
    }

    @Test
    void recipeReadsSkipMixedAndItemlessRecipesSortByTierAndFollowReloads() {
        GooReactorBlockEntity reactor = reactor(1, ItemStack.EMPTY);
        // A water input and an air input must both be left out of blockRecipes.
        game.addRecipe("justdirethings:mixed", goospread("minecraft:water", "minecraft:stone", 1));
        game.addRecipe("justdirethings:air", goospread("minecraft:air", "minecraft:stone", 1));
        game.addRecipe("justdirethings:iron_t3", goospread("minecraft:iron_block", "minecraft:gold_block", 3));
        var ids = GooRecipes.blockRecipes(level).stream().map(GooRecipes.BlockRecipe::id).map(ResourceLocation::toString).toList();
        // Results come ordered by tier, the tier 1 iron recipe first and then iron_t3, and neither
        // skipped recipe appears.
        assertEquals(java.util.List.of("justdirethings:iron", "justdirethings:iron_t3"), ids);
        // The water recipe does not count as a fluid recipe either, so this list is empty.
        assertTrue(GooRecipes.fluidRecipes(level).isEmpty());
        // Even with tier 4 goo, an iron block maps to the tier 1 recipe, the first one in that
        // order.
        assertEquals("justdirethings:iron", GooRecipes.blockRecipeFor(level, new ItemStack(Items.IRON_BLOCK), 4).id().toString());

        // A tag recipe added after the reactor exists is expanded into input items, and the
        // reactor's input slot then accepts oak log, so slot validation follows the reload.
        game.addRecipe("justdirethings:logs", "{\"type\": \"justdirethings:goospread_tag\", \"tag\": \"minecraft:logs\", "
                + "\"output\": {\"Name\": \"minecraft:dirt\"}, \"tierRequirement\": 1, \"craftingDuration\": 2400}");
        GooRecipes.BlockRecipe logs = GooRecipes.blockRecipeFor(level, stack("minecraft:oak_log", 1), 1);
        assertNotNull(logs);
        assertEquals("minecraft:oak_log", id(logs.inputItems().get(0)));
        assertTrue(reactor.getItems().isItemValid(0, stack("minecraft:oak_log", 1)));
    }
}
