// Stand-in for Minecraft's MultiPlayerGameMode: menu button clicks go straight to the server menu (one JVM).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.*;

public record MultiPlayerGameMode(Player player) {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        var menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.clickMenuButton(player, buttonId)) menu.broadcastChanges();
    }
}
