package com.solrovex.applieddire.machine;

import com.solrovex.applieddire.ModRegistry;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Shared menu for every Dire machine. Slot layout is read from the block entity
 * ({@link DireMachineBlockEntity#slotLayout()}), so one class serves all GUIs.
 */
public class DireMenu extends AbstractContainerMenu {

    /** Player inventory y offset; machines with pattern slots shift it down by 32. */
    public static final int INV_Y = 96;

    /**
     * Menu slots run in this order: machine slots first, then 27 inventory slots, then 9 hotbar
     * slots.
     */
    private final DireMachineBlockEntity machine;
    private final ContainerData data;
    private final int machineSlots;

    /** Player-inventory y for this machine's layout. */
    public static int invY(DireMachineBlockEntity machine) {
        // Pattern slots need 32 extra px, which moves the inventory from y 96 to 128.
        return hasPatterns(machine) ? INV_Y + 32 : INV_Y;
    }

    public static boolean hasPatterns(DireMachineBlockEntity machine) {
        return machine.slotLayout().stream()
                .anyMatch(p -> p.role() == DireMachineBlockEntity.Role.PATTERN);
    }

    /** Server side — wraps the live block entity and its live data. */
    public DireMenu(int id, Inventory inventory, DireMachineBlockEntity machine) {
        // Passing the live data makes addDataSlots send the machine's current values to the
        // client.
        this(id, inventory, machine, machine.data);
    }

    private DireMenu(int id, Inventory inventory, DireMachineBlockEntity machine, ContainerData data) {
        super(ModRegistry.DIRE_MENU.get(), id);
        this.machine = machine;
        this.data = data;

        // Slots are added in layout order, so menu slot i is layout entry i. quickMoveStack relies
        // on this when it asks machine.role(i).
        for (DireMachineBlockEntity.SlotPos pos : machine.slotLayout()) {
            if (pos.role() == DireMachineBlockEntity.Role.OUTPUT) {
                addSlot(new SlotItemHandler(machine.getItems(), pos.index(), pos.x(), pos.y()) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false; // result slot: extract only
                    }
                });
            } else {
                addSlot(new SlotItemHandler(machine.getItems(), pos.index(), pos.x(), pos.y()));
            }
        }
        // Everything below this count is a machine slot.
        this.machineSlots = slots.size();

        int invY = invY(machine);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the main grid; for example, row 1, col 2 is index
                // 20. Indices 0..8 are the hotbar.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, invY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Three rows take 54 px, and the hotbar sits 4 px below them.
            addSlot(new Slot(inventory, col, 8 + col * 18, invY + 58));
        }

        addDataSlots(data);
    }

    /** Client side — builds the menu on the client's copy of the machine with local data slots. */
    public static DireMenu client(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Reads the position sent when the menu opened. The block entity must already exist in the
        // client's level.
        BlockEntity be = inventory.player.level().getBlockEntity(buf.readBlockPos());
        if (be instanceof DireMachineBlockEntity machine) {
            return new DireMenu(id, inventory, machine, new SimpleContainerData(DireMachineBlockEntity.DATA_SIZE));
        }
        throw new IllegalStateException("No Dire machine at the menu position");
    }

    public DireMachineBlockEntity machine() {
        return machine;
    }

    public int data(int index) {
        return data.get(index);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        machine.handleButton(id);
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        return machine.stillValid(player);
    }

    /** Shift-click: machine slot -> player inventory; otherwise routed to pattern, then upgrade, then input slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index < machineSlots) {
            // With reverse set to true, filling starts from the last slot, which is the hotbar end
            // of the player slots.
            if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // try every machine slot that may take the stack, role by role
            boolean moved = false;
            // Pattern slots come first, then upgrades, then inputs, and output slots never
            // receive. A module therefore lands in an upgrade slot before any input slot.
            for (DireMachineBlockEntity.Role role : new DireMachineBlockEntity.Role[] {
                    DireMachineBlockEntity.Role.PATTERN, DireMachineBlockEntity.Role.UPGRADE,
                    DireMachineBlockEntity.Role.INPUT }) {
                for (int i = 0; i < machineSlots && !stack.isEmpty(); i++) {
                    if (machine.role(i) == role && slots.get(i).mayPlace(stack)) {
                        // Moving into one slot at a time keeps the role order. The loop stops once
                        // the stack is used up.
                        moved |= moveItemStackTo(stack, i, i + 1, false);
                    }
                }
            }
            if (!moved) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // A non-empty return reports that something moved. Every path that moved nothing returns
        // EMPTY.
        return original;
    }
}
