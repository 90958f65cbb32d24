// Stand-in for AE2's ManagedGridNode and GridNode in one: settings kept until create(), then the live node.
package appeng.me;

import appeng.api.crafting.*;
import appeng.api.networking.*;
import appeng.api.networking.crafting.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public final class ManagedGridNode<T> implements IManagedGridNode, IGridNode {
    final T owner;
    private final IGridNodeListener<T> listener;
    final Map<Class<?>, Object> services = new HashMap<>();
    double idlePowerUsage;
    boolean inWorld;
    private String tagName = "gn";
    Level level;
    BlockPos pos;
    Grid grid;
    List<IPatternDetails> patterns = List.of();

    public ManagedGridNode(T owner, IGridNodeListener<T> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    // Channels: only controllers power a grid, so a powered grid always has them.
    @Override public IManagedGridNode setFlags(GridFlags... flags) { return this; }

    @Override public IManagedGridNode setIdlePowerUsage(double usage) { idlePowerUsage = usage; return this; }

    @Override public IManagedGridNode setInWorldNode(boolean inWorld) { this.inWorld = inWorld; return this; }

    @Override public IManagedGridNode setTagName(String tagName) { this.tagName = tagName; return this; }

    @Override public IManagedGridNode setVisualRepresentation(ItemLike visual) { return this; }

    @Override
    public <S> IManagedGridNode addService(Class<S> type, S service) {
        services.put(type, service);
        return this;
    }

    /** Reads the crafting provider's patterns, as AE2 does when a node joins and on requestUpdate. */
    public void updatePatterns() {
        if (services.get(ICraftingProvider.class) instanceof ICraftingProvider provider) patterns = List.copyOf(provider.getAvailablePatterns());
    }

    @Override public IGridNode getNode() { return grid == null ? null : this; }

    @Override public Grid getGrid() { return grid; }

    @Override public boolean isActive() { return grid != null && grid.isPowered(); }

    @Override
    public void create(Level level, BlockPos pos) {
        if (this.level != null) throw new IllegalStateException("Node was already created");
        this.level = level;
        this.pos = pos;
        Grid.NODES.add(this);
        new Grid().add(this);
        updatePatterns();
        listener.onSaveChanges(owner, this);
    }

    /** Leaves the grid; the nodes left behind are split into the grids they still form. */
    @Override
    public void destroy() {
        Grid old = grid;
        if (!Grid.NODES.remove(this)) return;
        grid = null;
        for (var n : old.nodes) if (n.grid == old) new Grid().add(n);
    }

    // The stand-in node keeps no data of its own: the tag only marks that the owner has a node.
    @Override public void saveToNBT(CompoundTag tag) { if (grid != null) tag.put(tagName, new CompoundTag()); }

    @Override public void loadFromNBT(CompoundTag tag) {}

    @Override
    public boolean ifPresent(BiConsumer<IGrid, IGridNode> action) {
        if (grid != null) action.accept(grid, this);
        return grid != null;
    }
}
