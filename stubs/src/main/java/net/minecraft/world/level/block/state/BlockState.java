// Stand-in for Minecraft's BlockState: an immutable block + property values, with its JSON/NBT codec.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;

/**
 * Pairs a block with its property values and codes them as Name plus Properties.
 */
public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState s) {
            Map<String, T> props = new LinkedHashMap<>();
            s.values.forEach((p, v) -> props.put(p.getName(), ops.createString(v.toString())));
            return DataResult.success(ops.createMap(Map.of("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(s.getBlock).toString()),
                    "Properties", ops.createMap(props))));
        }

        @Override public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return DataResult.attempt(() -> {
                Map<String, T> map = ops.getMap(input).getOrThrow();
                String id = ops.getStringValue(map.getOrDefault("Name", ops.empty())).getOrThrow();
                ResourceLocation rl = ResourceLocation.tryParse(id);
                if (rl == null || !BuiltInRegistries.BLOCK.containsKey(rl)) throw new IllegalStateException("Unknown block: " + id);
                BlockState s = BuiltInRegistries.BLOCK.get(rl).defaultBlockState();
                Map<String, T> props = map.containsKey("Properties") ? ops.getMap(map.get("Properties")).getOrThrow() : Map.of();
                Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(s.values);
                for (Property<?> p : s.values.keySet()) if (props.containsKey(p.getName())) values.put(p, ops.getStringValue(props.get(p.getName()))
                        .result().flatMap(p::getValue).orElseThrow(() -> new IllegalStateException("Bad " + p.getName() + " for " + id)));
                return new BlockState(s.getBlock, values);
            });
        }
    };

    /**
     * Only Blocks.AIR counts as air here; in Minecraft cave air and void air are air too.
     */
    public boolean isAir() { return getBlock == Blocks.AIR; }
    public boolean is(Block other) { return getBlock == other; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, getBlock); }
    public boolean requiresCorrectToolForDrops() { return getBlock.properties.requiresTool; }
    public FluidState getFluidState() { return getBlock.getFluidState(this); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    /**
     * Gives null for a property the block lacks, where Minecraft throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) { return (T) values.get(p); }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!hasProperty(p) || !p.getPossibleValues().contains(value)) throw new IllegalArgumentException(p.getName() + "=" + value + " on " + getBlock);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, value);
        // Builds a new record each time; Minecraft shares one instance per value combination, so
        // == works there but only equals works here.
        return new BlockState(getBlock, copy);
    }

    @Override public String toString() { return getBlock + (values.isEmpty() ? "" : values.toString().replace('{', '[').replace('}', ']').replace(" ", "")); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { getBlock.onRemove(this, level, pos, newState, movedByPiston); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return getBlock.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
}
