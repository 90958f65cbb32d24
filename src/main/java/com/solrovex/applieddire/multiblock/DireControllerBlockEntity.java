/*
 * Abstract base for chamber controllers that sit next to the center of a 3×3×3 box and let
 * subclasses supply process. Each server tick advances a timer. Every 20 ticks validate scans the
 * box, records and links port blocks, updates the formed flag and stamps each part's FORMED state.
 * The controller then refills its FE buffer from the AE2 grid. While formed, it calls process and
 * every 10 ticks hands output slots to grid storage and to adjacent handlers. As a crafting
 * provider it decodes its pattern slots lazily, because onSlotChanged marks them dirty, and
 * pushPattern inserts inputs only after a simulated insert on a copy succeeds. The grid node is
 * configured in the constructor, created on the first tick after onLoad, and destroyed on removal
 * or chunk unload.
 */
package com.solrovex.applieddire.multiblock;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.security.IActionHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.compat.GooRecipes;
import com.solrovex.applieddire.machine.DireMachineBlock;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.machine.UpgradeModuleItem;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Controller of a 3×3×3 chamber built around a center block. It checks the
 * structure, joins an AE2 network as a crafting provider for the patterns in
 * its slots, draws power from the network and pushes its outputs to the
 * network and to neighbouring inventories.
 */
public abstract class DireControllerBlockEntity extends DireMachineBlockEntity
        implements IInWorldGridNodeHost, ICraftingProvider, IActionHost {

    /**
     * Ticks between structure scans, measured on the shared tick counter.
     */
    private static final int CHECK_INTERVAL = 20;
    /**
     * Ticks between output pushes; it is tested after the counter is incremented, so pushes are
     * offset from scans.
     */
    private static final int PUSH_INTERVAL = 10;
    /** Number of pattern slots, laid out in a single row. */
    public static final int PATTERNS = 9;
    /**
     * Y coordinate given to every pattern SlotPos; the x coordinate steps by 18 from 8.
     */
    public static final int PATTERN_Y = 95;

    /**
     * Written only by validate and unform; it gates process, pattern advertising, pattern pushes
     * and isBusy.
     */
    private boolean formed;
    /**
     * Goo tier of the center block from the last successful scan, and 0 whenever the structure is
     * not formed.
     */
    private int gooTier;
    /**
     * Port positions found by the last successful scan, each of them linked to this controller.
     */
    private final List<BlockPos> ports = new ArrayList<>();
    private Component formError = Component.empty();
    /**
     * The counter is post-incremented, so the very first tick (counter 0) already runs validate.
     */
    private int timer;
    private final IManagedGridNode mainNode;
    private final IActionSource source = IActionSource.ofMachine(this);
    /**
     * Cached decoded patterns that pushPattern compares against; they are rebuilt only when
     * patternsDirty is set.
     */
    private List<IPatternDetails> patterns = List.of();
    /**
     * Starts true so the first getAvailablePatterns call decodes the slots.
     */
    private boolean patternsDirty = true;

    protected DireControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
        super(type, pos, state, capacity);
        // Only configures the node; the live node exists after the first-tick create in onLoad, so
        // getNode can return null until then.
        this.mainNode = GridHelper.createManagedNode(this, NodeListener.INSTANCE)
                .setFlags(GridFlags.REQUIRE_CHANNEL)
                .setIdlePowerUsage(2)
                .setInWorldNode(true)
                .setTagName("ae2")
                .setVisualRepresentation(state.getBlock())
                .addService(ICraftingProvider.class, this);
    }

    /** Adds a row of pattern slots at {@link #PATTERN_Y}. */
    protected static void addPatternSlots(List<SlotPos> list) {
        for (int i = 0; i < PATTERNS; i++) {
            // Indexes continue from list.size(), so pattern slots follow whatever slots were added
            // before; for example, the first sits at x 8 and the ninth at x 152.
            list.add(new SlotPos(list.size(), 8 + i * 18, PATTERN_Y, Role.PATTERN));
        }
    }

    /** Whether the center must hold goo; otherwise an empty (air) center is accepted too. */
    protected abstract boolean needsGoo();

    /** Runs once per tick while the structure is formed. */
    protected abstract void process();

    /** Null when the center block can host this chamber. */
    @Nullable
    protected Component checkCenter(BlockState center) {
        // Any center with goo tier above 0 passes; an air center passes only when needsGoo is
        // false.
        boolean ok = GooRecipes.gooTier(center) > 0 || (!needsGoo() && center.isAir());
        return ok ? null : Component.translatable("message.applieddire.need_goo");
    }

    // --- Shared hooks for subclasses -----------------------------------------

    /** The joined AE2 network's storage, or null when the node is missing or inactive. */
    @Nullable
    protected MEStorage networkStorage() {
        var node = this.mainNode.getNode();
        // Null before the node is created on the first tick, or while the grid reports the node
        // inactive.
        return node == null || !node.isActive()
                ? null : node.getGrid().getStorageService().getInventory();
    }

    /** The machine-as-action-host source every insert through this block uses. */
    protected IActionSource actionSource() {
        return this.source;
    }

    // --- Structure ----------------------------------------------------------

    public boolean isFormed() {
        return this.formed;
    }

    public int gooTier() {
        return this.gooTier;
    }

    public Component formError() {
        return this.formError;
    }

    public boolean hasPort(BlockPos pos) {
        return this.ports.contains(pos);
    }

    public List<BlockPos> ports() {
        return List.copyOf(this.ports);
    }

    public BlockPos center() {
        // The center is the block directly behind the controller, opposite its FACING direction,
        // so the controller always lies inside the box.
        return this.worldPosition.relative(this.getBlockState().getValue(DireMachineBlock.FACING).getOpposite());
    }

    private boolean inBox(BlockPos pos) {
        BlockPos c = center();
        // True when each axis differs from the center by at most 1, which covers the 27 positions
        // of the box.
        return Math.abs(pos.getX() - c.getX()) <= 1
                && Math.abs(pos.getY() - c.getY()) <= 1
                && Math.abs(pos.getZ() - c.getZ()) <= 1;
    }

    public void validate() {
        BlockPos c = center();
        // Ports are gathered into a fresh list so the old list can still be compared against it
        // after the scan.
        List<BlockPos> found = new ArrayList<>();
        Component error = null;
        int tier = 0;
        search:
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = c.offset(dx, dy, dz);
                    // The controller occupies one cell of the box and is skipped, so it is never
                    // reported as a bad block.
                    if (p.equals(this.worldPosition)) {
                        continue;
                    }
                    BlockState state = this.level.getBlockState(p);
                    if (p.equals(c)) {
                        tier = GooRecipes.gooTier(state);
                        // The tier is read even when the center check fails; the result is
                        // discarded below in that case.
                        error = checkCenter(state);
                    } else if (state.getBlock() instanceof DirePartBlock part) {
                        if (part.kind() == DirePartBlock.Kind.PORT) {
                            found.add(p.immutable());
                        }
                    } else {
                        // Any non-part block in a shell cell is rejected, including air.
                        error = Component.translatable("message.applieddire.bad_block", p.getX(),
                                p.getY(), p.getZ(), state.getBlock().getName());
                    }
                    if (error != null) {
                        // The first error ends the whole scan; the partial port list is then
                        // thrown away.
                        break search;
                    }
                }
            }
        }
        boolean ok = error == null;
        // On failure every old port is unlinked; on success only the ports that vanished are.
        for (BlockPos old : this.ports) {
            if (!found.contains(old) || !ok) {
                linkPort(old, null);
            }
        }
        this.ports.clear();
        if (ok) {
            this.ports.addAll(found);
            // linkPort does nothing where no port block entity exists, and link itself ignores an
            // unchanged controller.
            for (BlockPos p : this.ports) {
                linkPort(p, this.worldPosition);
            }
        }
        // Capabilities and the advertised pattern list are refreshed only when the formed state
        // actually flips.
        boolean changed = ok != this.formed;
        this.formed = ok;
        this.gooTier = ok ? tier : 0;
        this.formError = ok ? Component.empty() : error;
        if (changed) {
            this.level.invalidateCapabilities(this.worldPosition);
            ICraftingProvider.requestUpdate(this.mainNode);
        }
        // This runs on every scan, but setFormedStates writes only the parts whose state differs.
        setFormedStates(ok);
    }

    private void setFormedStates(boolean formed) {
        BlockPos c = center();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = c.offset(dx, dy, dz);
                    BlockState state = this.level.getBlockState(p);
                    if (!(state.getBlock() instanceof DirePartBlock)) {
                        continue;
                    }
                    // For example, offset (-1,-1,-1) gives 1, the center (0,0,0) gives 14 and
                    // (1,1,1) gives 27; 0 restores the unformed look.
                    int want = formed ? DirePartBlock.formedIndex(dx, dy, dz) : 0;
                    if (state.getValue(DirePartBlock.FORMED) != want) {
                        // UPDATE_CLIENTS resends the state to clients without notifying
                        // neighbours.
                        this.level.setBlock(p, state.setValue(DirePartBlock.FORMED, want), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Unlike validate, this does no scan; gooTier and formError keep their values, and the next
     * validate may form the structure again.
     */
    public void unform() {
        this.formed = false;
        this.level.invalidateCapabilities(this.worldPosition);
        ICraftingProvider.requestUpdate(this.mainNode);
        for (BlockPos old : this.ports) {
            linkPort(old, null);
        }
        this.ports.clear();
        setFormedStates(false);
    }

    private void linkPort(BlockPos pos, @Nullable BlockPos controller) {
        if (this.level.getBlockEntity(pos) instanceof DirePortBlockEntity port) {
            port.link(controller);
        }
    }

    // --- Machine loop -------------------------------------------------------

    @Override
    protected final void tickServer() {
        if (this.timer++ % CHECK_INTERVAL == 0) {
            validate();
        }
        // Power is drawn even while unformed, so the buffer can fill before the structure is
        // complete.
        drawNetworkPower();
        if (!this.formed) {
            // status and setLit are inherited machine display state.
            this.status = Status.NOT_FORMED;
            setLit(false);
            return;
        }
        process();
        // Every PUSH_INTERVAL ticks, hand outputs to the network and to neighbours.
        if (this.timer % PUSH_INTERVAL == 0) {
            // The lambda runs only when the node has a grid; storage is skipped while the node is
            // inactive.
            this.mainNode.ifPresent((grid, node) -> {
                if (node.isActive()) {
                    pushToStorage(grid.getStorageService().getInventory(), this.source);
                }
            });
            // This runs after the network insert, so the network gets first claim on outputs and
            // neighbours receive what is left.
            pushOut();
        }
    }

    // --- Network ------------------------------------------------------------

    @Nullable
    @Override
    public IGridNode getGridNode(Direction dir) {
        return this.mainNode.getNode();
    }

    @Nullable
    @Override
    public IGridNode getActionableNode() {
        return this.mainNode.getNode();
    }

    /** 0 when not on a grid with other nodes, 1 when active, 2 when connected but inactive. */
    public int gridState() {
        var node = this.mainNode.getNode();
        // A grid of size 1 holds only this controller's node, so it counts as not connected.
        if (node == null || node.getGrid() == null || node.getGrid().size() <= 1) {
            return 0;
        }
        return node.isActive() ? 1 : 2;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!this.level.isClientSide()) {
            // The grid node is created on the first tick, once the level is ready.
            GridHelper.onFirstTick(this, be -> be.mainNode.create(be.level, be.worldPosition));
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Destroying the node removes it from its grid; onLoad recreates it on a later first tick.
        this.mainNode.destroy();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        this.mainNode.destroy();
    }

    private void drawNetworkPower() {
        // Creative power skips the draw entirely, and an inactive node draws nothing.
        if (this.creativePower || !this.mainNode.isActive()) {
            return;
        }
        // For example, with a config of 1000 and 500 FE free in the buffer, want is 500 and 250 AE
        // is requested.
        int want = Math.min(DireConfig.get(DireConfig.NETWORK_FE_PER_TICK),
                this.energy.getMaxEnergyStored() - this.energy.getEnergyStored());
        if (want <= 0) {
            return;
        }
        // One AE is worth two FE; only what was actually extracted is added.
        double aeExtracted = this.mainNode.getGrid().getEnergyService().extractAEPower(
                want / 2.0, Actionable.MODULATE, PowerMultiplier.CONFIG);
        // Extracted AE is doubled and truncated; for example, 249.6 AE adds 499 FE, so the amount
        // added never exceeds want.
        this.energy.setEnergy(this.energy.getEnergyStored() + (int) (aeExtracted * 2.0));
    }

    /** Push the output slots into the network storage. */
    protected void pushToStorage(MEStorage storage, IActionSource source) {
        for (int i = 0; i < this.items.getSlots(); i++) {
            if (role(i) != Role.OUTPUT) {
                continue;
            }
            ItemStack stack = this.items.getStackInSlot(i);
            if (!stack.isEmpty()) {
                // The inserted amount never exceeds the stack count, so the int cast is exact;
                // anything not inserted stays in the slot.
                long inserted = storage.insert(AEItemKey.of(stack), stack.getCount(), Actionable.MODULATE, source);
                if (inserted > 0) {
                    this.items.extractItem(i, (int) inserted, false);
                }
            }
        }
    }

    // --- ICraftingProvider --------------------------------------------------

    @Override
    protected void onSlotChanged(int slot) {
        // Only pattern-slot edits trigger a re-decode and a provider update, while other slots
        // leave the cache alone.
        if (role(slot) == Role.PATTERN) {
            this.patternsDirty = true;
            ICraftingProvider.requestUpdate(this.mainNode);
        }
    }

    @Override
    public List<IPatternDetails> getAvailablePatterns() {
        // An unformed controller advertises no patterns without clearing the cache.
        if (!this.formed) {
            return List.of();
        }
        // With no level yet the flag stays set, so decoding happens on a later call.
        if (this.patternsDirty && this.level != null) {
            List<IPatternDetails> list = new ArrayList<>();
            for (int i = 0; i < this.items.getSlots(); i++) {
                if (role(i) != Role.PATTERN || this.items.getStackInSlot(i).isEmpty()) {
                    continue;
                }
                IPatternDetails details = PatternDetailsHelper.decodePattern(this.items.getStackInSlot(i), this.level);
                // Patterns that do not allow pushing inputs to an external inventory are left out.
                if (details != null && details.supportsPushInputsToExternalInventory()) {
                    list.add(details);
                }
            }
            this.patterns = List.copyOf(list);
            this.patternsDirty = false;
        }
        return this.patterns;
    }

    @Override
    public boolean pushPattern(IPatternDetails details, KeyCounter[] inputs) {
        // Patterns not in the current cache, for example ones removed from their slot, are
        // refused.
        if (!this.formed || !this.patterns.contains(details)) {
            return false;
        }
        List<GenericStack> stacks = new ArrayList<>();
        for (KeyCounter counter : inputs) {
            // Every key from every counter is flattened into one list of stacks.
            for (Object2LongMap.Entry<AEKey> e : counter) {
                stacks.add(new GenericStack(e.getKey(), e.getLongValue()));
            }
        }
        // The simulation on a copy goes first, so a pattern is either fully inserted or not
        // inserted at all.
        if (!acceptInputs(stacks, true)) {
            return false;
        }
        acceptInputs(stacks, false);
        return true;
    }

    @Override
    public boolean isBusy() {
        // Busy only while unformed; a full input buffer is reported through pushPattern returning
        // false instead.
        return !this.formed;
    }

    /**
     * Drop the items into the input slots. With {@code simulate} the insert
     * runs on a copy of the slots, so callers can check that everything fits
     * before inserting for real.
     */
    protected boolean acceptInputs(List<GenericStack> stacks, boolean simulate) {
        ItemStackHandler target = this.items;
        if (simulate) {
            // The copy keeps the same slot count, so role and acceptsInput, which are looked up by
            // index, still apply.
            target = new ItemStackHandler(this.items.getSlots());
            for (int i = 0; i < this.items.getSlots(); i++) {
                target.setStackInSlot(i, this.items.getStackInSlot(i).copy());
            }
        }
        for (GenericStack s : stacks) {
            // One non-item key, such as a fluid, rejects the whole batch.
            if (!(s.what() instanceof AEItemKey key)) {
                return false;
            }
            // Amounts above Integer.MAX_VALUE are clamped to fit one stack request.
            ItemStack rest = key.toStack((int) Math.min(Integer.MAX_VALUE, s.amount()));
            for (int i = 0; i < target.getSlots() && !rest.isEmpty(); i++) {
                if (role(i) == Role.INPUT && acceptsInput(i, rest)) {
                    // The stack spreads over input slots in index order until nothing is left.
                    rest = target.insertItem(i, rest, false);
                }
            }
            if (!rest.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private enum NodeListener implements IGridNodeListener<DireControllerBlockEntity> {
        INSTANCE;

        @Override
        public void onSaveChanges(DireControllerBlockEntity owner, IGridNode node) {
            // Any node state change marks the block entity for saving.
            owner.setChanged();
        }
    }

    // --- World edge ---------------------------------------------------------

    /**
     * Pushes outputs into item and fluid handlers next to a port or the
     * controller, skipping blocks inside the structure.
     */
    private void pushOut() {
        // The controller's own faces are scanned as well as each port's.
        List<BlockPos> faces = new ArrayList<>(this.ports);
        faces.add(this.worldPosition);
        for (BlockPos from : faces) {
            for (Direction dir : Direction.values()) {
                BlockPos to = from.relative(dir);
                // Neighbours inside the box, or the controller itself, are never push targets.
                if (inBox(to) || to.equals(this.worldPosition)) {
                    continue;
                }
                // The handler is requested on the side that faces the pushing block.
                var itemTo = this.level.getCapability(Capabilities.ItemHandler.BLOCK, to, dir.getOpposite());
                if (itemTo != null) {
                    pushItems(itemTo);
                }
                var fluidTo = this.level.getCapability(Capabilities.FluidHandler.BLOCK, to, dir.getOpposite());
                if (fluidTo != null) {
                    pushFluids(fluidTo);
                }
            }
        }
    }

    private void pushItems(IItemHandler target) {
        for (int i = 0; i < this.items.getSlots(); i++) {
            if (role(i) != Role.OUTPUT) {
                continue;
            }
            ItemStack stack = this.items.getStackInSlot(i);
            if (stack.isEmpty()) {
                continue;
            }
            // A copy is offered so the slot is changed only by setStackInSlot, and only when
            // something was accepted.
            ItemStack rest = ItemHandlerHelper.insertItemStacked(target, stack.copy(), false);
            if (rest.getCount() != stack.getCount()) {
                this.items.setStackInSlot(i, rest);
            }
        }
    }

    /** Per-chamber fluid push; none by default. */
    protected void pushFluids(IFluidHandler target) {
    }

    /** Move whatever fits out of one tank; the tank drains what was taken. */
    protected static int moveFluid(FluidTank from, IFluidHandler to) {
        if (from.isEmpty()) {
            return 0;
        }
        var offer = from.getFluid().copy();
        // For example, with 1000 mB in the tank and a target that takes 300, exactly 300 mB is
        // drained and 300 is returned.
        int accepted = to.fill(offer, IFluidHandler.FluidAction.EXECUTE);
        if (accepted > 0) {
            from.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        }
        return accepted;
    }

    // --- Sync ---------------------------------------------------------------

    public int speed() {
        // The count of installed speed modules.
        return modules(UpgradeModuleItem.Kind.SPEED);
    }

    /** 1 base, +3 per parallel module. */
    public int parallelOps() {
        // For example, two parallel modules give 7 operations.
        return 1 + 3 * modules(UpgradeModuleItem.Kind.PARALLEL);
    }

    @Override
    protected int extraData(int index) {
        // Extra container-data values on top of the inherited ones; unknown indexes read 0.
        return switch (index) {
            case DATA_TIER -> this.gooTier;
            case DATA_OPS -> parallelOps();
            case DATA_GRID -> gridState();
            default -> 0;
        };
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The node's data goes into the same tag, under the "ae2" name configured in the
        // constructor.
        this.mainNode.saveToNBT(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.mainNode.loadFromNBT(tag);
    }
}
