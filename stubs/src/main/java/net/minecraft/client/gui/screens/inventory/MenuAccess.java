// Stand-in for Minecraft's MenuAccess: marks a screen that shows a menu (the bound of a screen factory).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.*;

public interface MenuAccess<T extends AbstractContainerMenu> {
}
