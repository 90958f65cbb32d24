// Stand-in for Minecraft's Player: inventory, held item, messages and menus (both sides).
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu, clientMenu;
    private int containerCounter;
    private Component lastMessage;

    public Player(Level level, BlockPos pos) {
        super(level);
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public void setItemInHand(ItemStack stack) { inventory.setItem(inventory.selected, stack); }
    public Component getLastMessage() { return lastMessage; }
    /**
     * Only the latest message is kept, and nothing is shown or sent.
     */
    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, inventory, this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        containerMenu = menu;
        // The client menu is built in the same JVM from the extra data, and the server menu hands
        // data values straight to it where Minecraft sends packets.
        clientMenu = menu.getType().create(id, inventory, buf);
        menu.setSynchronizer(clientMenu::setData);
        if (Minecraft.getInstance() != null) MenuScreens.create(menu.getType(), Minecraft.getInstance(), id, provider.getDisplayName());
        return OptionalInt.of(id);
    }

    public void tick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }

    public void closeContainer() {
        containerMenu = clientMenu = null;
        if (Minecraft.getInstance() != null) Minecraft.getInstance().setScreen(null);
    }
}
