// Stand-in for Minecraft's MenuScreens: screen factories per menu type, used when a menu opens.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) { SCREENS.put(type, factory); }

    @SuppressWarnings("unchecked")
    public static void create(MenuType<?> type, Minecraft minecraft, int id, Component title) {
        var factory = SCREENS.get(type);
        var player = minecraft.player;
        // Unlike Minecraft, which builds a fresh menu from the type, this reuses the player's
        // client menu and opens nothing unless its id matches.
        if (factory != null && player.clientMenu != null && player.clientMenu.containerId == id) {
            minecraft.setScreen(factory.create(player.clientMenu, player.getInventory(), title));
        }
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
