/*
 * Tests the standalone Gooey Infuser with the shipped infusion recipes and with recipes added as
 * JSON. The helper infuser optionally puts goo of a given tier under the infuser, places the
 * infuser, and gives it 100,000 FE, 2 printed silicon as the base and 2 of a chosen material. The
 * infuser only finds adjacent goo on a rescan every twenty ticks, so the tests tick that long
 * before checking any goo-dependent state. Recipes are also read back through their network codec,
 * to check the fields that reach the client.
 */
package com.solrovex.applieddire.machine;

import static com.solrovex.applieddire.Chambers.goo;
import static com.solrovex.applieddire.Chambers.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlockEntity.Status;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

import standin.Game;

class InfuserTest {

    private static final BlockPos P = new BlockPos(0, 64, 0);
    private final Game game = Chambers.game();
    private final ServerLevel level = game.overworld();

    private GooeyInfuserBlockEntity infuser(int gooTier, String material) {
        // A tier of 0 or less places no goo, which leaves the infuser without goo.
        if (gooTier > 0) {
            level.setBlockAndUpdate(P.offset(0, -1, 0), goo(gooTier));
        }
        level.setBlockAndUpdate(P, ModRegistry.GOOEY_INFUSER.get().defaultBlockState());
        var infuser = (GooeyInfuserBlockEntity) level.getBlockEntity(P);
        infuser.getEnergy().setEnergy(100_000);
        infuser.getItems().setStackInSlot(GooeyInfuserBlockEntity.BASE, stack("ae2:printed_silicon", 2));
        infuser.getItems().setStackInSlot(GooeyInfuserBlockEntity.MATERIAL, stack(material, 2));
        return infuser;
    }

    @Test
    void infusesAShippedRecipe() {
        var infuser = infuser(1, "justdirethings:ferricore_ingot");
        game.tick(20); // the adjacent goo is found at the next one-second rescan
        int ticks = Chambers.tickUntil(game, 200,
                () -> !infuser.getItems().getStackInSlot(GooeyInfuserBlockEntity.OUTPUT).isEmpty());
        // The shipped recipes all take 100 ticks, so the output has to appear within that many
        // ticks.
        assertTrue(ticks <= 100);
        ItemStack out = infuser.getItems().getStackInSlot(GooeyInfuserBlockEntity.OUTPUT);
        // A ferricore ingot on printed silicon gives the first printed circuit.
        assertEquals(ModRegistry.PRINTED_CIRCUITS.get(0).get(), out.getItem());
        assertEquals(1, infuser.getItems().getStackInSlot(GooeyInfuserBlockEntity.BASE).getCount());
        assertEquals(1, infuser.getItems().getStackInSlot(GooeyInfuserBlockEntity.MATERIAL).getCount());
        // One run uses one base, one material and 1000 FE.
        assertEquals(100_000 - 1000, infuser.getEnergy().getEnergyStored());
    }

    @Test
    void gatesStopTheInfuser() {
        var infuser = infuser(0, "justdirethings:ferricore_ingot");
        game.tick(20);
        assertEquals(Status.NO_GOO, infuser.status());
        // Goo placed above the infuser also counts once it is found.
        level.setBlockAndUpdate(P.offset(0, 1, 0), goo(1));
        game.tick();
        assertEquals(Status.NO_GOO, infuser.status()); // not rescanned yet
        game.tick(20);
        // Twenty more ticks reach the rescan, so the infuser finds the goo and starts working.
        assertEquals(Status.WORKING, infuser.status());

        infuser.getItems().setStackInSlot(GooeyInfuserBlockEntity.MATERIAL, stack("justdirethings:blazegold_ingot", 1));
        game.tick();
        // Blazegold needs a higher goo tier than the tier-1 goo that is present, so the infuser
        // stops and its progress resets to 0.
        assertEquals(Status.TIER_TOO_LOW, infuser.status());
        assertEquals(0, infuser.progress());

        infuser.getItems().setStackInSlot(GooeyInfuserBlockEntity.MATERIAL, stack("justdirethings:ferricore_ingot", 1));
        infuser.getItems().setStackInSlot(GooeyInfuserBlockEntity.OUTPUT, new ItemStack(Items.DIRT, 64));
        game.tick();
        // A full stack of dirt in the output slot blocks the result.
        assertEquals(Status.OUTPUT_FULL, infuser.status());

        infuser.getItems().setStackInSlot(GooeyInfuserBlockEntity.OUTPUT, ItemStack.EMPTY);
        infuser.getEnergy().setEnergy(0);
        game.tick();
        assertEquals(Status.NO_POWER, infuser.status());

        // Slot 3 is an upgrade slot on the infuser. It accepts a speed module but refuses a
        // parallel core and a smelter module.
        assertTrue(infuser.getItems().isItemValid(3, new ItemStack(ModRegistry.SPEED_MODULE.get())));
        assertFalse(infuser.getItems().isItemValid(3, new ItemStack(ModRegistry.PARALLEL_CORE.get())));
        assertFalse(infuser.getItems().isItemValid(3, new ItemStack(ModRegistry.SMELTER_MODULE.get())));
    }

    @Test
    void recipesLoadAsDataAndTravelToTheClient() {
        List<GooeyInfusionRecipe> recipes = level.getRecipeManager()
                .getAllRecipesFor(ModRegistry.GOOEY_INFUSION.get()).stream().map(RecipeHolder::value).toList();
        assertEquals(8, recipes.size());
        // Eight recipes ship, and each of them takes 100 ticks.
        assertTrue(recipes.stream().allMatch(r -> r.time() == 100));

        String good = "{\"type\": \"applieddire:gooey_infusion\", \"base\": {\"item\": \"minecraft:dirt\"}, "
                + "\"material\": {\"item\": \"minecraft:redstone\"}, \"goo_tier\": 2, \"energy\": 500, \"time\": 40, "
                + "\"result\": {\"id\": \"minecraft:diamond_pickaxe\"}}";
        // A valid JSON recipe parses and registers.
        var recipe = (GooeyInfusionRecipe) game.addRecipe("applieddire:good", good).orElseThrow().value();
        // A goo tier of 5 is rejected, so no recipe is added.
        assertTrue(game.addRecipe("applieddire:tier", good.replace("\"goo_tier\": 2", "\"goo_tier\": 5")).isEmpty());
        // An empty ingredient list for the base is rejected as well.
        assertTrue(game.addRecipe("applieddire:empty", good.replace("{\"item\": \"minecraft:dirt\"}", "[]")).isEmpty());

        // Encoding the recipe to a buffer and decoding it back must keep the tier, energy, time,
        // ingredients and result.
        var buf = new RegistryFriendlyByteBuf();
        var codec = new GooeyInfusionRecipe.Serializer().streamCodec();
        codec.encode(buf, recipe);
        GooeyInfusionRecipe copy = codec.decode(buf);
        assertEquals(List.of(2, 500, 40), List.of(copy.gooTier(), copy.energy(), copy.time()));
        assertEquals(Items.DIRT, copy.base().getItems()[0].getItem());
        assertTrue(copy.material().test(new ItemStack(Items.REDSTONE)));
        assertEquals("minecraft:diamond_pickaxe", BuiltInRegistries.ITEM.getKey(copy.result().getItem()).toString());
    }
}
