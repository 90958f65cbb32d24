// Stand-in for AE2's Grid, its services and TickHandler: nodes joined by flood fill, controllers hold energy and storage.
package appeng.me;

import appeng.api.*;
import appeng.api.config.*;
import appeng.api.crafting.*;
import appeng.api.networking.*;
import appeng.api.networking.crafting.*;
import appeng.api.networking.energy.*;
import appeng.api.networking.storage.*;
import appeng.api.stacks.*;
import appeng.api.storage.*;
import appeng.blockentity.networking.*;
import appeng.me.service.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.tick.*;

public final class Grid implements IGrid, IStorageService, IEnergyService {
    static final Set<ManagedGridNode<?>> NODES = new LinkedHashSet<>();
    public static final Map<BlockEntity, Runnable> FIRST_TICK = new LinkedHashMap<>();
    final List<ManagedGridNode<?>> nodes = new ArrayList<>();

    /** Runs first-tick callbacks and drains the nodes' idle power at the end of each level tick. */
    public static void start() {
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, e -> {
            Level level = e.getLevel();
            for (BlockEntity be : List.copyOf(FIRST_TICK.keySet())) {
                if (be.getLevel() != level || !level.isLoaded(be.getBlockPos())) continue;
                Runnable callback = FIRST_TICK.remove(be);
                if (!be.isRemoved()) callback.run();
            }
            for (Grid g : NODES.stream().filter(n -> n.level == level).map(n -> n.grid).distinct().toList()) {
                g.extractAEPower(g.nodes.stream().mapToDouble(n -> n.idlePowerUsage).sum(), Actionable.MODULATE, PowerMultiplier.CONFIG);
            }
        });
    }

    /** Adds n and every live in-world node reachable from it through neighbouring grid node hosts. */
    void add(ManagedGridNode<?> n) {
        if (n.grid == this) return;
        n.grid = this;
        nodes.add(n);
        if (n.inWorld) for (Direction d : Direction.values()) {
            IInWorldGridNodeHost host = n.level.getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, n.pos.relative(d), null);
            if (host != null && host.getGridNode(d.getOpposite()) instanceof ManagedGridNode<?> o && o.inWorld && NODES.contains(o)) add(o);
        }
    }

    private List<ControllerBlockEntity> controllers() {
        List<ControllerBlockEntity> list = new ArrayList<>();
        for (var n : nodes) if (n.owner instanceof ControllerBlockEntity c) list.add(c);
        return list;
    }

    boolean isPowered() { return controllers().stream().anyMatch(c -> c.getStoredPower() > 0); }

    @Override public IStorageService getStorageService() { return this; }

    @Override public IEnergyService getEnergyService() { return this; }

    @Override public CraftingService getCraftingService() { return new CraftingService(this); }

    @Override public int size() { return nodes.size(); }

    /** The first controller's storage; a grid without a controller has none. */
    @Override public MEStorage getInventory() { return controllers().get(0); }

    /**
     * Only the controllers' buffers are drawn from, unlike AE2, where energy cells and other grid
     * energy storage also supply power.
     */
    @Override
    public double extractAEPower(double amount, Actionable mode, PowerMultiplier pm) {
        double want = pm.multiply(amount), got = 0;
        for (var c : controllers()) {
            double take = Math.min(want - got, c.getStoredPower());
            if (mode == Actionable.MODULATE) c.setStoredPower(c.getStoredPower() - take);
            got += take;
        }
        return pm.divide(got);
    }

    /** Extracts one KeyCounter per input from storage and pushes them to a provider of the pattern; false puts them back. */
    public boolean request(IPatternDetails details, int times) {
        // Unlike AE2, which calculates a crafting job and runs it on a crafting CPU over later
        // ticks, this hands the pattern at once to the first idle node whose provider lists it.
        if (times <= 0 || !isPowered()) return false;
        MEStorage storage = getInventory();
        KeyCounter needed = new KeyCounter();
        for (GenericStack s : details.getInputs()) needed.add(s.what(), s.amount() * times);
        for (var e : needed) if (storage.extract(e.getKey(), e.getLongValue(), Actionable.SIMULATE, null) < e.getLongValue()) return false;
        for (var n : List.copyOf(nodes)) {
            if (!(n.services.get(ICraftingProvider.class) instanceof ICraftingProvider p) || p.isBusy()
                    || !n.patterns.contains(details)) continue;
            KeyCounter[] holder = details.getInputs().stream().map(s -> {
                KeyCounter c = new KeyCounter();
                c.add(s.what(), storage.extract(s.what(), s.amount() * times, Actionable.MODULATE, null));
                return c;
            }).toArray(KeyCounter[]::new);
            if (p.pushPattern(details, holder)) return true;
            for (KeyCounter c : holder) for (var e : c) storage.insert(e.getKey(), e.getLongValue(), Actionable.MODULATE, null);
        }
        return false;
    }
}
