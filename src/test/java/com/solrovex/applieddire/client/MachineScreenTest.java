/*
 * Opens machine menus and screens with right-clicks and checks several things: menu syncing, the
 * slot layout, the drawn status line, shift-click routing, slot limits and the reactor's mode
 * button. Each test gets a fresh game from the field initialisers. openReactor builds a goo
 * reactor around C with its controller at C.north(), then right-clicks the controller from within
 * reach. That click sets the server menu (containerMenu), the client menu (clientMenu) and the
 * open screen. left and top read the size of the current screen, so call them only after a screen
 * is open.
 */
package com.solrovex.applieddire.client;

import static com.solrovex.applieddire.Chambers.build;
import static com.solrovex.applieddire.Chambers.goo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.client.gui.widgets.IconButton;

import com.solrovex.applieddire.Chambers;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.machine.DireMenu;
import com.solrovex.applieddire.multiblock.GooReactorBlockEntity;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.Game;

class MachineScreenTest {

    /**
     * This is the chamber's centre, so the controller that build places sits at C.north(), which
     * is (0, 64, -1).
     */
    private static final BlockPos C = new BlockPos(0, 64, 0);
    private final Game game = Chambers.game();
    private final Player player = game.player();

    private GooReactorBlockEntity openReactor() {
        GooReactorBlockEntity reactor = build(game, game.overworld(), C, ModRegistry.GOO_REACTOR, goo(1));
        // This spot is 3.5 blocks north of the controller's face, close enough for the click to
        // reach it.
        player.setPos(0.5, 64, -4.5);
        game.rightClick(player, C.north());
        return reactor;
    }

    private DireScreen screen() {
        return (DireScreen) game.minecraft().screen;
    }

    /** The reactor's panel is 176 x 210, centred in the window. */
    private int left() {
        // The result is rounded down by integer division. For example, a 256-wide window gives
        // (256 - 176) / 2 = 40.
        return (screen().width - 176) / 2;
    }

    private int top() {
        return (screen().height - 210) / 2;
    }

    @Test
    void aRightClickOpensASyncedMenuAndAScreenThatDrawsTheStatus() {
        GooReactorBlockEntity reactor = openReactor();
        // The server menu and the client menu are separate objects; the assertions below check
        // that both are bound to the same machine.
        DireMenu server = (DireMenu) player.containerMenu;
        DireMenu client = (DireMenu) player.clientMenu;
        assertSame(reactor, server.machine());
        assertNotSame(server, client);
        assertInstanceOf(DireScreen.class, game.minecraft().screen);
        // The client menu lists the machine's slots first, in layout order, and then the player's
        // 36 slots (27 main slots plus 9 hotbar slots).
        assertEquals(reactor.slotLayout().size() + 36, client.slots.size());
        // The slot at index slotLayout().size() is the player's first slot. The test expects it 32
        // pixels below INV_Y.
        assertEquals(DireMenu.INV_Y + 32, client.slots.get(reactor.slotLayout().size()).y);
        var first = reactor.slotLayout().get(GooReactorBlockEntity.INPUTS);
        // Client slot positions are taken from the machine's slotLayout entries.
        assertEquals(first.x(), client.slots.get(GooReactorBlockEntity.INPUTS).x);

        reactor.getEnergy().setEnergy(123_456);
        reactor.getItems().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
        // One tick is enough to carry the energy and status values to the client menu's data.
        game.tick();
        assertEquals(reactor.getEnergy().getEnergyStored(), client.data(DireMachineBlockEntity.DATA_ENERGY));
        // With energy in the buffer and an iron block in input slot 0, the reactor reports
        // WORKING.
        assertEquals(DireMachineBlockEntity.Status.WORKING.ordinal(), client.data(DireMachineBlockEntity.DATA_STATUS));

        GuiGraphics g = new GuiGraphics(screen().width, screen().height);
        screen().render(g, 0, 0, 0);
        // This counts pixels in a 42 by 9 area that starts 8 pixels right of and 73 pixels below
        // the panel corner. The alpha byte is masked off before the colour is compared.
        int green = 0;
        for (int x = left() + 8; x < left() + 50; x++) {
            for (int y = top() + 73; y < top() + 82; y++) {
                if ((g.image().getRGB(x, y) & 0xffffff) == 0x2fa046) green++;
            }
        }
        // Requiring more than 10 matching pixels allows for anti-aliasing and the gaps between
        // letters.
        assertTrue(green > 10, "the green 'Working' status line");

        // At z = -20 the player is 19 blocks from the controller, so the server menu stops being
        // valid.
        player.setPos(0.5, 64, -20);
        assertFalse(server.stillValid(player));
    }

    @Test
    void everyMachineOpensItsScreen() {
        int x = 0;
        for (var machine : List.of(ModRegistry.GOO_REACTOR, ModRegistry.FLUID_REFINERY, ModRegistry.GOOEY_INFUSER,
                ModRegistry.TIME_CHAMBER, ModRegistry.ECHOING_CHAMBER)) {
            // The x += 3 step places the machines at x = 3, 6, 9, 12 and 15. Each one is a bare
            // controller with no chamber, and its screen still opens.
            BlockPos pos = new BlockPos(x += 3, 64, 0);
            game.overworld().setBlockAndUpdate(pos, machine.get().defaultBlockState());
            player.setPos(pos.getX() + 0.5, 64, 2.5);
            game.rightClick(player, pos);
            assertInstanceOf(DireScreen.class, game.minecraft().screen);
            // The client menu must be bound to the very block entity at the clicked position.
            assertSame(game.overworld().getBlockEntity(pos), ((DireMenu) player.clientMenu).machine());
        }
    }

    @Test
    void shiftClicksRouteByRoleAndSlotsKeepTheirLimits() {
        GooReactorBlockEntity reactor = openReactor();
        DireMenu menu = (DireMenu) player.containerMenu;
        int machineSlots = reactor.slotLayout().size();
        // The first upgrade slot comes right after all the input and output slots, and the first
        // pattern slot comes right after the upgrade slots.
        int upgrade = GooReactorBlockEntity.INPUTS + GooReactorBlockEntity.OUTPUTS;
        int pattern = upgrade + GooReactorBlockEntity.UPGRADES;
        // The first hotbar slot follows the 27 main inventory slots. It holds player inventory
        // item 0, which is where each test stack is put.
        int hotbar = machineSlots + 27;

        player.getInventory().setItem(0, new ItemStack(ModRegistry.SPEED_MODULE.get(), 4));
        menu.quickMoveStack(player, hotbar);
        // All 4 speed modules go into one upgrade slot, which matches the SPEED limit of 4.
        assertEquals(4, reactor.getItems().getStackInSlot(upgrade).getCount());

        ItemStack encoded = PatternDetailsHelper.encodeProcessingPattern(List.of(), List.of());
        encoded.setCount(2);
        player.getInventory().setItem(0, encoded);
        menu.quickMoveStack(player, hotbar);
        // The stack of two patterns is split, so each pattern slot takes exactly one.
        assertEquals(1, reactor.getItems().getStackInSlot(pattern).getCount());
        assertEquals(1, reactor.getItems().getStackInSlot(pattern + 1).getCount());

        player.getInventory().setItem(0, new ItemStack(Items.IRON_BLOCK, 5));
        menu.quickMoveStack(player, hotbar);
        // An iron block is accepted as input, so it lands in input slot 0.
        assertEquals(5, reactor.getItems().getStackInSlot(0).getCount());

        player.getInventory().setItem(0, new ItemStack(Items.DIRT, 5));
        // Dirt has no place in the machine, so the shift-click returns empty and the player's 5
        // dirt stay where they are.
        assertTrue(menu.quickMoveStack(player, hotbar).isEmpty());
        assertEquals(5, player.getInventory().getItem(0).getCount());

        reactor.getItems().setStackInSlot(GooReactorBlockEntity.INPUTS, new ItemStack(Items.COBBLESTONE, 3));
        // The handler slot can be set directly, but the menu slot's mayPlace still refuses
        // cobblestone into this output slot.
        assertFalse(menu.slots.get(GooReactorBlockEntity.INPUTS).mayPlace(new ItemStack(Items.COBBLESTONE)));
        menu.quickMoveStack(player, GooReactorBlockEntity.INPUTS);
        assertTrue(reactor.getItems().getStackInSlot(GooReactorBlockEntity.INPUTS).isEmpty());
        // Shift-clicking the output slot moves all 3 cobblestone to the player. Summing inventory
        // items 8 and 35 lets the check pass whichever of the two ends up holding them.
        assertEquals(3, player.getInventory().getItem(8).getCount() + player.getInventory().getItem(35).getCount());
    }

    @Test
    void theModeButtonTogglesTheReactorAndItsTooltipFollows() {
        GooReactorBlockEntity reactor = openReactor();
        DireScreen screen = screen();
        // The mode button is the first IconButton among the screen's renderables.
        IconButton button = (IconButton) screen.renderables.stream().filter(r -> r instanceof IconButton)
                .findFirst().orElseThrow();
        assertEquals("Mode: drops", button.getTooltipMessage().get(0).getString());
        // This click lands 10 pixels left of the panel and 10 pixels below its top, which is where
        // the mode button sits.
        screen.mouseClicked(left() - 10, top() + 10, 0);
        assertEquals(GooReactorBlockEntity.Mode.BLOCK, reactor.mode());
        // The tooltip reads the synced mode value, so it only changes after a tick.
        game.tick();
        assertEquals("Mode: block", button.getTooltipMessage().get(0).getString());

        // the button and the side panel are extra areas: clicks there are not outside the screen
        assertEquals(2, screen.extraAreas().size());
        // The first two points fall on the button and on the side panel to the right of the
        // 176-wide panel. A point 60 pixels down on the left side misses both areas, so it counts
        // as outside.
        assertFalse(screen.hasClickedOutside(left() - 10, top() + 10, left(), top(), 0));
        assertFalse(screen.hasClickedOutside(left() + 190, top() + 10, left(), top(), 0));
        assertTrue(screen.hasClickedOutside(left() - 10, top() + 60, left(), top(), 0));
    }
}
