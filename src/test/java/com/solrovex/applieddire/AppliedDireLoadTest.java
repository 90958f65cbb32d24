/*
 * Starts one game and checks that the mod's registrations, creative tab, block capabilities,
 * machine screen and bundled resource pack all come up together. The registry checks go through
 * ids, which keeps only the mod's namespace, so content from other loaded mods never changes the
 * counts. The later checks place two bare controllers in the overworld and right-click one of
 * them, so they rely on the game started at the top of the test.
 */
package com.solrovex.applieddire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.AECapabilities;

import com.solrovex.applieddire.client.DireScreen;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

import standin.Game;

class AppliedDireLoadTest {

    /**
     * Keeps only the keys in the mod's namespace and returns their paths, so
     * "applieddire:dire_port" becomes "dire_port". It returns a set, so any check against it
     * ignores order.
     */
    private static Set<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(AppliedDire.MODID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void loadsAsNeoForgeWouldWithItsContentCapabilitiesScreenAndPack() {
        Game game = Chambers.game();
        List<String> machines = List.of("goo_reactor", "fluid_refinery", "gooey_infuser", "time_chamber",
                "echoing_chamber");
        Set<String> blocks = ids(BuiltInRegistries.BLOCK);
        assertTrue(blocks.containsAll(machines) && blocks.containsAll(List.of("dire_casing", "dire_glass", "dire_port")));
        Set<String> items = ids(BuiltInRegistries.ITEM);
        // Every block path must also be an item path, so each block has an item of the same name.
        assertTrue(items.containsAll(blocks));
        assertTrue(items.containsAll(List.of("printed_gooey_circuit_1", "gooey_processor_4", "smelter_module",
                "speed_module", "parallel_core")));
        // This is the exact number of the mod's item paths, so adding or removing an item means
        // changing this count.
        assertEquals(19, items.size());
        Set<String> types = ids(BuiltInRegistries.BLOCK_ENTITY_TYPE);
        assertTrue(types.containsAll(machines) && types.contains("dire_port"));
        assertEquals(Set.of("dire_menu"), ids(BuiltInRegistries.MENU));
        assertEquals(Set.of("gooey_infusion"), ids(BuiltInRegistries.RECIPE_TYPE));
        assertEquals(Set.of("gooey_infusion"), ids(BuiltInRegistries.RECIPE_SERIALIZER));
        assertEquals(Set.of("main"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
        // The tab must show exactly the mod's items. The comparison is made on sets of paths, so
        // the tab's order and any repeats do not matter.
        assertEquals(items, ModRegistry.TAB.get().getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).collect(Collectors.toSet()));

        // capabilities: the infuser's energy and a controller's grid node host are served
        BlockPos infuser = new BlockPos(0, 64, 0);
        BlockPos reactor = new BlockPos(4, 64, 0);
        game.overworld().setBlockAndUpdate(infuser, ModRegistry.GOOEY_INFUSER.get().defaultBlockState());
        game.overworld().setBlockAndUpdate(reactor, ModRegistry.GOO_REACTOR.get().defaultBlockState());
        // The infuser is placed on its own, with no chamber around it, and its energy capability
        // is still served.
        assertNotNull(game.overworld().getCapability(Capabilities.EnergyStorage.BLOCK, infuser, null));
        // The reactor controller is also placed without casing around it, yet the grid node host
        // is still found.
        assertNotNull(game.overworld().getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, reactor, null));

        // the screen factory opens the machine screen on a right-click
        game.player().setPos(0.5, 64, 2.5);
        // The player stands two blocks south of the infuser, which is within reach for the click.
        game.rightClick(game.player(), infuser);
        assertInstanceOf(DireScreen.class, game.minecraft().screen);

        // The resource pack is looked up under the key the loader gives a pack bundled with the
        // mod.
        assertTrue(game.packs().containsKey("mod/applieddire:resourcepacks/blackout"));
    }
}
