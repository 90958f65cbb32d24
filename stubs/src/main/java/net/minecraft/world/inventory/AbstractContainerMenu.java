// Stand-in for Minecraft's AbstractContainerMenu: slots, synced data and shift-move merging.
package net.minecraft.world.inventory;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
    private record DataRef(ContainerData data, int index) {}

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataRef> dataSlots = new ArrayList<>();
    private int[] remoteData;
    private BiConsumer<Integer, Integer> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public void setData(int index, int value) { dataSlots.get(index).data.set(dataSlots.get(index).index, value); }
    public boolean clickMenuButton(Player player, int id) { return false; }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) dataSlots.add(new DataRef(data, i));
    }

    public void setSynchronizer(BiConsumer<Integer, Integer> synchronizer) {
        this.synchronizer = synchronizer;
        broadcastChanges();
    }

    /**
     * Only data slots are compared and sent in this stub; unlike Minecraft, slot contents and the
     * carried stack are never synchronized.
     */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        int[] now = dataSlots.stream().mapToInt(r -> r.data.get(r.index)).toArray();
        for (int i = 0; i < now.length; i++) if (remoteData == null || now[i] != remoteData[i]) synchronizer.accept(i, now[i]);
        remoteData = now;
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1, first = reverse ? end - 1 : start;
        for (int i = first; stack.isStackable() && !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            ItemStack cur = slot.getItem();
            int move = Math.min(stack.getCount(), slot.getMaxStackSize(cur) - cur.getCount());
            if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(stack, cur) && move > 0) {
                stack.shrink(move);
                cur.grow(move);
                slot.setChanged();
                moved = true;
            }
        }
        for (int i = first; !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
