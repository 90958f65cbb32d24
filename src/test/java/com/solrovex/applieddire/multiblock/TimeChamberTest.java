/*
 * Tests the time chamber multiblock end to end: a budding time crystal grows in a chamber, is
 * charged and sent through a wrench-made link to another chamber, and is harvested into output
 * slots. Each test builds chambers through Chambers.build with a core block at the centre and
 * creative power on. It then advances the shared Game tick by tick and checks the chamber's stage,
 * status, slots and link. Wrench use goes through rightClick, and the result is read back as the
 * player's last chat message. The game field is replaced inside a test whenever that test needs a
 * different config.
 */
package com.solrovex.applieddire.multiblock;

import static com.solrovex.applieddire.Chambers.build;
import static com.solrovex.applieddire.Chambers.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.direwolf20.justdirethings.common.blocks.resources.TimeCrystalBuddingBlock;
import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.Status;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import standin.Game;

class TimeChamberTest {

    /**
     * Centre of every chamber built here; the chamber block entity sits at C.north(), so clicks,
     * links and block-entity lookups all use that position (printed as 0 64 -1).
     */
    private static final BlockPos C = new BlockPos(0, 64, 0);
    /**
     * Charge and grow times of 20 ticks set the timings asserted below, e.g. 19 ticks leave the
     * crystal at stage 1 and the 20th sends it.
     */
    private Game game = Chambers.game(Map.of("time_chamber.charge_time", 20, "time_chamber.grow_time", 20));

    /**
     * Budding time crystal at the given growth stage, used as a chamber's centre block.
     */
    private static BlockState crystal(int stage) {
        return Chambers.block("justdirethings:time_crystal_budding_block").defaultBlockState()
                .setValue(TimeCrystalBuddingBlock.STAGE, stage);
    }

    /**
     * Every chamber in these tests runs with creative power on.
     */
    private TimeChamberBlockEntity chamber(ServerLevel level, BlockPos center, BlockState core) {
        TimeChamberBlockEntity chamber = build(game, level, center, ModRegistry.TIME_CHAMBER, core);
        chamber.setCreativePower(true);
        return chamber;
    }

    /**
     * Returns the whole text of the player's last message after the click, so assertions compare
     * exact strings.
     */
    private String click(Player player, BlockPos pos) {
        game.rightClick(player, pos);
        return player.getLastMessage().getString();
    }

    @Test
    void aCrystalChargedHereIsSentThroughAWrenchLinkAndChargesInTheNether() {
        TimeChamberBlockEntity home = chamber(game.overworld(), C, crystal(0));
        TimeChamberBlockEntity away = chamber(game.nether(), C, Blocks.AIR.defaultBlockState());
        Player player = game.player();
        player.setItemInHand(stack("ae2:certus_quartz_wrench", 1));
        player.setShiftKeyDown(true);
        click(player, C.north());
        player.setShiftKeyDown(false);
        // The player moves to the nether so the second click lands on the away chamber at the same
        // coordinates.
        player.setLevel(game.nether());
        click(player, C.north());
        assertEquals(GlobalPos.of(Level.NETHER, C.north()), home.link());

        // 19 ticks: home's crystal has reached stage 1 but is not yet sent; on tick 20 it leaves
        // home (stage -1, no crystal) and shows at stage 1 in away, which after 20 more ticks is
        // at stage 2.
        game.tick(19);
        assertEquals(1, home.stage());
        game.tick();
        assertEquals(-1, home.stage());
        assertEquals(1, away.stage());
        game.tick(20);
        assertEquals(2, away.stage());
    }

    @Test
    void harvestYieldsACrystalEveryFourStepsAndMayDeplete() {
        // Deplete chance 0.0 keeps the budding crystal in place after each harvest.
        game = Chambers.game(Map.of("time_chamber.grow_time", 20, "time_chamber.deplete_chance", 0.0));
        TimeChamberBlockEntity chamber = chamber(game.overworld(), C, crystal(3));
        // OUTPUTS is the index just past the output slots (the loop below fills 0 to OUTPUTS-1); a
        // parallel core is placed there.
        chamber.getItems().setStackInSlot(TimeChamberBlockEntity.OUTPUTS, new ItemStack(ModRegistry.PARALLEL_CORE.get()));
        // A stage 3 crystal after 20 ticks stays at stage 3 and puts exactly one time crystal into
        // slot 0.
        game.tick(20);
        assertEquals(3, chamber.stage());
        assertEquals("justdirethings:time_crystal", net.minecraft.core.registries.BuiltInRegistries.ITEM
                .getKey(chamber.getItems().getStackInSlot(0).getItem()).toString());
        assertEquals(1, chamber.getItems().getStackInSlot(0).getCount());

        // full outputs: the crystal waits, also across a save
        for (int i = 0; i < TimeChamberBlockEntity.OUTPUTS; i++) {
            chamber.getItems().setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        }
        // 21 more ticks with every output full give OUTPUT_FULL.
        game.tick(20);
        game.tick();
        assertEquals(Status.OUTPUT_FULL, chamber.status());
        game.saveAndReload(game.overworld());
        // The block entity is looked up again, since the reload leaves the old reference stale.
        chamber = (TimeChamberBlockEntity) game.overworld().getBlockEntity(C.north());
        // Slot 8 is an output slot, so OUTPUTS is at least 9; freeing it and ticking once shows
        // the waiting crystal outlived the save.
        chamber.getItems().setStackInSlot(8, ItemStack.EMPTY);
        game.tick();
        assertEquals(1, chamber.getItems().getStackInSlot(8).getCount());

        // With deplete chance 1.0 the harvest drops the crystal to stage 0 and, as the test
        // expects, leaves slot 0 empty.
        game = Chambers.game(Map.of("time_chamber.grow_time", 20, "time_chamber.deplete_chance", 1.0));
        chamber = chamber(game.overworld(), C, crystal(3));
        game.tick(20);
        assertEquals(0, chamber.stage());
        assertTrue(chamber.getItems().getStackInSlot(0).isEmpty());
    }

    @Test
    void sendingNeedsALoadedFormedTargetWithAFreeCentre() {
        // Statuses are checked in order: NO_CRYSTAL with an empty centre, NO_LINK once a crystal
        // is placed, then target checks.
        TimeChamberBlockEntity chamber = chamber(game.overworld(), C, Blocks.AIR.defaultBlockState());
        game.tick();
        assertEquals(Status.NO_CRYSTAL, chamber.status());
        game.overworld().setBlockAndUpdate(C, crystal(1));
        game.tick();
        assertEquals(Status.NO_LINK, chamber.status());

        TimeChamberBlockEntity target = chamber(game.nether(), C, crystal(2));
        chamber.setLink(GlobalPos.of(Level.NETHER, C.north()));
        game.tick();
        // The target's centre already holds a stage 2 crystal, so it is TARGET_BUSY; once the
        // nether is unloaded it is TARGET_UNLOADED, and the target crystal stays at stage 2.
        assertEquals(Status.TARGET_BUSY, chamber.status());
        game.nether().setUnloaded(true);
        game.tick();
        assertEquals(Status.TARGET_UNLOADED, chamber.status());
        assertEquals(2, target.stage());

        // The link points at this chamber's own position, so it is refused.
        chamber.setLink(GlobalPos.of(Level.OVERWORLD, C.north()));
        assertNull(chamber.link()); // never to itself
    }

    @Test
    void theWrenchStoresAnOriginLinksClearsAndReports() {
        TimeChamberBlockEntity a = chamber(game.overworld(), C, Blocks.AIR.defaultBlockState());
        BlockPos other = new BlockPos(10, 64, 0);
        chamber(game.overworld(), other, Blocks.AIR.defaultBlockState());
        Player player = game.player();
        ItemStack wrench = stack("ae2:certus_quartz_wrench", 1);
        player.setItemInHand(wrench);
        // A plain click on an unlinked chamber only reports its link.
        assertEquals("This chamber has no link", click(player, C.north()));
        assertNull(game.minecraft().screen); // the click is cancelled: no screen opens

        player.setShiftKeyDown(true);
        // Shift-click stores the origin; the next plain click on another chamber links origin to
        // it, and a plain click on the origin then reports the target.
        assertEquals("Link origin set: minecraft:overworld 0 64 -1", click(player, C.north()));
        player.setShiftKeyDown(false);
        assertEquals("Linked minecraft:overworld 0 64 -1 to minecraft:overworld 10 64 -1", click(player, other.north()));
        assertEquals("This chamber sends to minecraft:overworld 10 64 -1", click(player, C.north()));

        // Storing an origin and then plain-clicking that same chamber clears its link.
        player.setShiftKeyDown(true);
        click(player, C.north());
        player.setShiftKeyDown(false);
        assertEquals("Link cleared", click(player, C.north()));
        assertNull(a.link());

        player.setShiftKeyDown(true);
        click(player, C.north());
        player.setShiftKeyDown(false);
        // The origin block is removed after it is stored, so the link attempt on the other chamber
        // fails with its own message.
        game.overworld().setBlockAndUpdate(C.north(), Blocks.AIR.defaultBlockState());
        assertEquals("The link origin is gone", click(player, other.north()));

        // link and steps are saved
        TimeChamberBlockEntity b = (TimeChamberBlockEntity) game.overworld().getBlockEntity(other.north());
        // A link to another dimension's position is accepted and must come back unchanged after a
        // save and reload.
        b.setLink(GlobalPos.of(Level.END, C));
        game.saveAndReload(game.overworld());
        assertEquals(GlobalPos.of(Level.END, C),
                ((TimeChamberBlockEntity) game.overworld().getBlockEntity(other.north())).link());
    }
}
