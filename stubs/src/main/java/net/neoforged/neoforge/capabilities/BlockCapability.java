// Stand-in for NeoForge's BlockCapability: a capability with the provider registered per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public final class BlockCapability<T, C> {
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> byType = new HashMap<>();

    /**
     * The name and classes are ignored; NeoForge returns one shared capability per name, this stub
     * a new one per call.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) { return new BlockCapability<>(); }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Direction.class); }

    public static <T> BlockCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity be, C context) {
        var provider = be == null ? null : byType.get(be.getType());
        return provider == null ? null : provider.getCapability(be, context);
    }
}
