// Stand-in for Jade's runtime: registers plugins, then builds a looked-at block's tooltip.
package snownee.jade.impl;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import snownee.jade.api.*;

public class JadeRuntime implements IWailaCommonRegistration, IWailaClientRegistration {
    // server data providers first, then tooltip components; each checks its registered class
    private final List<BiConsumer<BlockAccessor, ITooltip>> data = new ArrayList<>(), components = new ArrayList<>();

    public static JadeRuntime start(List<? extends IWailaPlugin> plugins) {
        var rt = new JadeRuntime();
        for (var plugin : plugins) {
            plugin.register(rt);
            plugin.registerClient(rt);
        }
        return rt;
    }

    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> cls) {
        data.add((a, t) -> { if (cls.isInstance(a.getBlockEntity())) provider.appendServerData(a.getServerData(), a); });
    }

    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> cls) {
        // The plugin config passed is null here, where Jade passes its config object.
        components.add((a, t) -> { if (cls.isInstance(a.getBlockState().getBlock())) provider.appendTooltip(t, a, null); });
    }

    public List<Component> tooltip(Level level, BlockPos pos) {
        List<Component> lines = new ArrayList<>();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return lines;
        // Server data is gathered directly into a fresh tag on the same thread, with no
        // client-server round trip as in Jade.
        var accessor = new Accessor(level, pos, state, level.getBlockEntity(pos), new CompoundTag());
        data.forEach(p -> p.accept(accessor, null));
        components.forEach(p -> p.accept(accessor, lines::add));
        return lines;
    }

    private record Accessor(Level getLevel, BlockPos getPosition, BlockState getBlockState, BlockEntity getBlockEntity,
            CompoundTag getServerData) implements BlockAccessor {}
}
