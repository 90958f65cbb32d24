package com.solrovex.applieddire.machine;

import appeng.api.crafting.PatternDetailsHelper;

import com.solrovex.applieddire.ModRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for the Dire machines: an energy buffer, an item handler read as per-slot
 * {@link Role}s, a progress engine, an upgrade-module count, and synced GUI data.
 * Subclasses declare their slot layout and implement {@link #tickServer()}.
 */
public abstract class DireMachineBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Role of a machine slot: how GUIs draw it, where shift-clicks route it, what automation
     * may do with it, and which insert filter applies.
     */
    public enum Role {
        /** Material in; automation may insert. */
        INPUT,
        /** Result out; read-only in the GUI, extractable by automation. */
        OUTPUT,
        /** Module slot (filtered by {@link #acceptsUpgrade(ItemStack)}). */
        UPGRADE,
        /** Crafting-pattern slot. */
        PATTERN
    }

    /**
     * One slot of a machine: its index in the combined item handler, its position in the GUI,
     * and its {@link Role}. Each machine declares its layout once as a list of these; the menu,
     * the quick-move routing, and the block entity's item handler all derive from it.
     */
    public record SlotPos(int index, int x, int y, Role role) {}

    /** X of the right-hand upgrade column. */
    public static final int UPGRADE_X = 183;

    /** Upgrade module slot #{@code i} at the given slot index, in the right-hand column. */
    protected static SlotPos upgradeSlot(int index, int i) {
        // Rows are 18 px apart from y = 6, so module slot 0 sits at y 6 and slot 2 at y 42.
        return new SlotPos(index, UPGRADE_X, 6 + i * 18, Role.UPGRADE);
    }

    /** Stored energy. */
    protected final Energy energy;
    /**
     * Combined handler for every machine slot, sized once from slotLayout() at construction.
     */
    protected final ItemStackHandler items;

    /**
     * Ticks of the current cycle; it completes when this reaches maxProgress. Both values are
     * saved and synced to the GUI.
     */
    protected int progress;
    protected int maxProgress;

    /**
     * Synced to the client as its ordinal through DATA_STATUS, so inserting or reordering
     * constants changes what each synced number means.
     */
    public enum Status {
        NOT_FORMED,
        NO_GOO,
        IDLE,
        WORKING,
        NO_POWER,
        OUTPUT_FULL,
        TIER_TOO_LOW,
        NO_CRYSTAL,
        NO_LINK,
        TARGET_UNLOADED,
        TARGET_BUSY,
        NO_FLUID
    }

    protected Status status = Status.IDLE;

    /**
     * Creative unlimited power: the buffer is refilled to capacity at the start of every
     * {@link #serverTick}, before the subclass tick. Saved only while switched on.
     */
    protected boolean creativePower;

    /**
     * The handler exposed to automation; it wraps items and filters by role.
     */
    private final IItemHandler automation;

    /**
     * The capacity is also the maximum external receive rate per call.
     */
    protected DireMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
        super(type, pos, state);
        this.energy = new Energy(capacity);
        // This calls slotLayout() before any subclass field is initialised, so a layout must not
        // depend on instance fields. A static list works.
        this.items = new ItemStackHandler(slotLayout().size()) {
            @Override
            protected void onContentsChanged(int slot) {
                // Marks the block entity dirty so the change is saved, before the subclass hook
                // runs.
                setChanged();
                onSlotChanged(slot);
            }

            @Override
            public int getSlotLimit(int slot) {
                // Upgrade slots hold at most 4 modules, pattern slots hold one pattern, and all
                // others hold a normal stack.
                return switch (role(slot)) {
                    case UPGRADE -> 4;
                    case PATTERN -> 1;
                    default -> 64;
                };
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return switch (role(slot)) {
                    case INPUT -> acceptsInput(slot, stack);
                    case OUTPUT -> true; // the machine inserts its own results here
                    case UPGRADE -> acceptsUpgrade(stack);
                    case PATTERN -> PatternDetailsHelper.isEncodedPattern(stack);
                };
            }
        };
        this.automation = new AutomationView();
    }

    /** Slot layout, listed top-to-bottom. */
    public abstract List<SlotPos> slotLayout();

    protected abstract void tickServer();

    /** Number of fluid tanks shown in the GUI (0 = no tank gauge). */
    public int guiTanks() {
        return 0;
    }

    /** Whether the goo-tier info box is drawn. */
    public boolean guiShowsGooTier() {
        return true;
    }

    /** Role of a slot, from {@link #slotLayout()}. */
    public Role role(int slot) {
        // Looks up the list by position, not by SlotPos.index. Every layout must therefore list
        // its slots so that entry i has index i.
        return slotLayout().get(slot).role();
    }

    /** Called after any slot's contents change. */
    protected void onSlotChanged(int slot) {}

    /** Per-slot insert filter for {@link Role#INPUT} slots. */
    protected boolean acceptsInput(int slot, ItemStack stack) {
        return true;
    }

    /** Module filter for {@link Role#UPGRADE} slots. */
    protected boolean acceptsUpgrade(ItemStack stack) {
        return stack.getItem() instanceof UpgradeModuleItem;
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public Energy getEnergy() {
        return energy;
    }

    public Status status() {
        return status;
    }

    public int progress() {
        return progress;
    }

    /** Toggle this block's {@link #creativePower}. */
    public void setCreativePower(boolean value) {
        creativePower = value;
        setChanged();
    }

    /** How many upgrade modules of {@code kind} are installed (capped at the kind's max). */
    public int modules(UpgradeModuleItem.Kind kind) {
        // Counts are summed across every upgrade slot holding this kind, then capped. For example,
        // two slots of 3 with a max of 4 give 4.
        int count = 0;
        for (int i = 0; i < items.getSlots(); i++) {
            if (role(i) == Role.UPGRADE
                    && items.getStackInSlot(i).getItem() instanceof UpgradeModuleItem m
                    && m.kind() == kind) {
                count += items.getStackInSlot(i).getCount();
            }
        }
        return Math.min(kind.max, count);
    }

    /**
     * This method is final so the creative refill always runs before the subclass logic.
     */
    public final void serverTick() {
        if (creativePower) energy.setEnergy(energy.getMaxEnergyStored()); // unlimited power
        tickServer();
    }

    protected void setLit(boolean lit) {
        BlockState state = getBlockState();
        // Only blocks with a LIT property are touched, and only when the value differs. This
        // avoids a block update with neighbour and client notification on every tick.
        if (state.hasProperty(DireMachineBlock.LIT) && state.getValue(DireMachineBlock.LIT) != lit) {
            level.setBlock(worldPosition, state.setValue(DireMachineBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Move an output result into the {@link Role#OUTPUT} slots; returns the leftover (possibly empty).
     * Output slots accept anything, so machines must only push results they produced.
     */
    protected ItemStack insertOutput(ItemStack stack, boolean simulate) {
        // Output slots are filled in index order until nothing is left. With simulate true the
        // slots stay unchanged, so a caller can test whether the whole result fits.
        ItemStack rest = stack;
        for (int i = 0; i < items.getSlots() && !rest.isEmpty(); i++) {
            if (role(i) == Role.OUTPUT) rest = items.insertItem(i, rest, simulate);
        }
        return rest;
    }

    // ---- capability providers ----

    public IItemHandler itemHandler() {
        return automation;
    }

    public IEnergyStorage energyHandler() {
        return energy;
    }

    /** Fluid capability; null unless a machine provides one. */
    @Nullable
    public IFluidHandler fluidHandler() {
        return null;
    }

    /** Automation view: only input slots receive, only output slots yield — upgrades stay put. */
    private final class AutomationView implements IItemHandler {
        @Override public int getSlots() { return items.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return items.getStackInSlot(slot); }
        @Override public int getSlotLimit(int slot) { return items.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) {
            // Non-input slots report invalid, so automation does not try to insert into them.
            return role(slot) == Role.INPUT && items.isItemValid(slot, stack);
        }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return role(slot) == Role.INPUT ? items.insertItem(slot, stack, simulate) : stack;
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Input, upgrade and pattern slots yield nothing, so automation cannot pull materials
            // or modules back out.
            return role(slot) == Role.OUTPUT ? items.extractItem(slot, amount, simulate)
                    : ItemStack.EMPTY;
        }
    }

    // ---- synced GUI data ----

    public static final int DATA_ENERGY = 0;
    public static final int DATA_CAPACITY = 1;
    public static final int DATA_PROGRESS = 2;
    public static final int DATA_MAX = 3;
    public static final int DATA_STATUS = 4;
    public static final int DATA_TIER = 5;
    public static final int DATA_MODE = 6;
    public static final int DATA_IN_AMOUNT = 7;
    public static final int DATA_IN_FLUID = 8;
    public static final int DATA_OUT_AMOUNT = 9;
    public static final int DATA_OUT_FLUID = 10;
    public static final int DATA_OPS = 11;
    public static final int DATA_GRID = 12;
    /**
     * Size of the synced data array; the client menu allocates exactly this many values. Indices
     * from DATA_TIER up are served by extraData.
     */
    public static final int DATA_SIZE = 13;

    /** Override to supply machine-specific data for indices past {@code DATA_STATUS}. */
    protected int extraData(int index) {
        return 0;
    }

    /** Handle a GUI button press from the client. */
    public void handleButton(int id) {}

    /**
     * The numeric registry id lets a fluid travel in a single int data value.
     */
    protected static int fluidId(Fluid fluid) {
        return BuiltInRegistries.FLUID.getId(fluid);
    }

    /**
     * Server-side view over live fields. The client menu uses its own SimpleContainerData, which
     * sync fills, so set() is never needed here.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_ENERGY -> energy.getEnergyStored();
                case DATA_CAPACITY -> energy.getMaxEnergyStored();
                case DATA_PROGRESS -> progress;
                case DATA_MAX -> maxProgress;
                case DATA_STATUS -> status.ordinal();
                default -> extraData(index);
            };
        }

        @Override
        public void set(int index, int value) {
            // read-only
        }

        @Override
        public int getCount() {
            return DATA_SIZE;
        }
    };

    // ---- menu ----

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new DireMenu(id, inventory, this);
    }

    public boolean stillValid(Player player) {
        // 64 is 8 blocks squared, measured from the block's centre.
        return !isRemoved() && player.distanceToSqr(worldPosition.getCenter()) <= 64;
    }

    /** The menu type this machine opens. */
    public MenuType<DireMenu> menuType() {
        return ModRegistry.DIRE_MENU.get();
    }

    // ---- persistence ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("items", items.serializeNBT(registries));
        tag.putInt("energy", energy.getEnergyStored());
        tag.putInt("progress", progress);
        tag.putInt("maxProgress", maxProgress);
        // Written only when on. On load, getBoolean on a missing key returns false, which switches
        // it off.
        if (creativePower) tag.putBoolean("creativePower", true);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("items")) {
            // copy slot by slot, so saves whose slot count differs from this layout still load
            ItemStackHandler saved = new ItemStackHandler();
            saved.deserializeNBT(registries, tag.getCompound("items"));
            // Saved slots beyond this layout are dropped. Layout slots beyond the save keep their
            // current contents.
            for (int i = 0; i < Math.min(saved.getSlots(), items.getSlots()); i++) {
                items.setStackInSlot(i, saved.getStackInSlot(i));
            }
        }
        // setEnergy clamps, so a save from a larger buffer loads full rather than overfilled.
        energy.setEnergy(tag.getInt("energy"));
        progress = tag.getInt("progress");
        maxProgress = tag.getInt("maxProgress");
        creativePower = tag.getBoolean("creativePower");
    }

    /** Energy buffer: full in/out from the machine's own logic, receive-only externally. */
    public static final class Energy extends EnergyStorage {
        Energy(int capacity) {
            // maxExtract is 0, so external extraction always yields nothing. Internal use goes
            // through consume().
            super(capacity, capacity, 0);
        }

        public void setEnergy(int value) {
            // Clamps to 0..capacity: with capacity 200000, 250000 stores 200000 and -5 stores 0.
            this.energy = Math.max(0, Math.min(capacity, value));
        }

        /**
         * All-or-nothing: if the buffer holds less than the amount, nothing is drained and false
         * is returned. This bypasses maxExtract.
         */
        public boolean consume(int amount) {
            if (energy < amount) return false;
            energy -= amount;
            return true;
        }
    }
}
