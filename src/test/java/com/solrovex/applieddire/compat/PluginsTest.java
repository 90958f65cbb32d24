/*
 * Checks the JEI and Jade integrations in a fresh game. For JEI it checks the categories, recipe
 * counts, a reactor recipe layout, drawn widths, catalysts, info pages, the screen's extra areas
 * and the show hook. For Jade it builds a goo reactor and compares the tooltips of its controller
 * and of its port part, first while the chamber is formed and again after its centre is removed.
 */
package com.solrovex.applieddire.compat;

import static com.solrovex.applieddire.Chambers.build;
import static com.solrovex.applieddire.Chambers.goo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.direwolf20.justdirethings.client.jei.GooSpreadRecipeCategory;
import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.client.DireScreen;
import com.solrovex.applieddire.compat.jei.DireJeiPlugin;
import com.solrovex.applieddire.compat.jei.MachineCategories;
import com.solrovex.applieddire.compat.jei.MultiblockCategory;

import java.util.List;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.runtime.JeiRuntime;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.Game;

class PluginsTest {

    private final Game game = Chambers.game();

    @SuppressWarnings("unchecked")
    private static <T> IRecipeCategory<T> category(JeiRuntime jei, RecipeType<T> type) {
        // The cast is unchecked; it is correct only when the caller passes the RecipeType the
        // category was registered under.
        return (IRecipeCategory<T>) jei.categories().get(type);
    }

    @Test
    void jeiGetsTheCategoriesRecipesCatalystsInfoAndScreenAreas() {
        JeiRuntime jei = game.jei(); // with the iron goo recipe of the test data
        assertTrue(jei.categories().keySet().containsAll(List.of(DireJeiPlugin.INFUSION, MultiblockCategory.TYPE,
                MachineCategories.REACTOR, MachineCategories.REFINERY, MachineCategories.TIME, MachineCategories.ECHOING)));
        // These counts come from the recipes and blocks loaded with the game, so changing that
        // data means changing these numbers.
        assertEquals(2, jei.recipes(MultiblockCategory.TYPE).size());
        assertEquals(1, jei.recipes(MachineCategories.TIME).size());
        assertEquals(3, jei.recipes(MachineCategories.ECHOING).size()); // the clusterless entro budding is skipped
        assertEquals(1, jei.recipes(MachineCategories.REACTOR).size());
        assertEquals(8, jei.recipes(DireJeiPlugin.INFUSION).size());

        var reactor = jei.recipes(MachineCategories.REACTOR).get(0);
        // The first reactor recipe must show an iron block among its input slots.
        var layout = jei.layout(category(jei, MachineCategories.REACTOR), reactor);
        assertTrue(layout.stream().anyMatch(s -> s.role == RecipeIngredientRole.INPUT
                && s.items.stream().anyMatch(i -> i.getItem() == Items.IRON_BLOCK)));
        for (var type : jei.categories().keySet()) {
            @SuppressWarnings("unchecked")
            var all = (RecipeType<Object>) type;
            if (!jei.recipes(all).isEmpty()) {
                // For every category that has at least one recipe, drawing its first recipe must
                // give exactly the width the category declares.
                assertEquals(category(jei, all).getWidth(), jei.draw(category(jei, all), jei.recipes(all).get(0)).getWidth());
            }
        }

        ItemStack reactorItem = new ItemStack(ModRegistry.GOO_REACTOR_ITEM.get());
        // The reactor item is registered as a catalyst for its own category, for the Just Dire
        // Things goo spread category and for the multiblock category.
        for (var type : List.of(MachineCategories.REACTOR, GooSpreadRecipeCategory.TYPE, MultiblockCategory.TYPE)) {
            assertTrue(jei.catalysts(type).stream().anyMatch(s -> s.getItem() == reactorItem.getItem()));
        }
        // This is the exact number of info entries registered.
        assertEquals(11, jei.info().size());

        build(game, game.overworld(), new BlockPos(0, 64, 0), ModRegistry.GOO_REACTOR, goo(1));
        game.player().setPos(0.5, 64, -4.5);
        // The controller of the chamber built at the origin is at (0, 64, -1), and the player at z
        // -4.5 is within reach of it.
        game.rightClick(game.player(), new BlockPos(0, 64, -1));
        @SuppressWarnings("unchecked")
        var handler = (IGuiContainerHandler<DireScreen>) jei.guiHandlers().get(DireScreen.class);
        // JEI gets the same two extra areas that the screen reports, namely the mode button and
        // the side panel.
        assertEquals(2, handler.getGuiExtraAreas((DireScreen) game.minecraft().screen).size());
        DireJeiPlugin.show(MachineCategories.TIME);
        // show records one call, made with a list that holds only the TIME category.
        assertEquals(List.of(List.of(MachineCategories.TIME)), jei.shown());
    }

    @Test
    void jadeShowsTheMachineAndItsParts() {
        BlockPos c = new BlockPos(0, 64, 0);
        build(game, game.overworld(), c, ModRegistry.GOO_REACTOR, goo(1));
        List<String> machine = game.jade().tooltip(game.overworld(), c.north()).stream().map(Component::getString).toList();
        // The formed controller's tooltip lists its status, goo tier, mode and network state, in
        // that order.
        assertEquals(List.of("Idle", "Goo tier 1", "Mode: drops", "ME: offline"), machine);
        // A formed part names the machine it belongs to.
        assertEquals(List.of("Part of Goo Reactor"),
                game.jade().tooltip(game.overworld(), c.east()).stream().map(Component::getString).toList());

        game.overworld().setBlockAndUpdate(c, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        // Twenty ticks give the controller time to run its next structure check and unform.
        game.tick(20);
        machine = game.jade().tooltip(game.overworld(), c.north()).stream().map(Component::getString).toList();
        assertEquals(List.of("Not formed", "The centre needs a goo block", "Mode: drops", "ME: offline"), machine);
        // Once the chamber is unformed, the part has no machine to name, so its tooltip is empty.
        assertTrue(game.jade().tooltip(game.overworld(), c.east()).isEmpty());
    }
}
