// Stand-in for Minecraft's BlockBehaviour: block settings and the overridable per-state hooks.
package net.minecraft.world.level.block.state;

import com.google.gson.*;
import java.io.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import standin.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    public abstract Item asItem();
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) { return false; }
    /**
     * The result comes from occlusion here, while Minecraft decides by whether the collision shape
     * is a full block.
     */
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return properties.occludes ? 0.2F : 1.0F; }
    /**
     * Occlusion stands in here for Minecraft's full-shape test as well.
     */
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return !properties.occludes && state.getFluidState().isEmpty(); }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    // The block's loot table where the data has one, else the stand-in's built-in drops (the mod's blocks drop only by
    // their tables, as in the game).
    protected List<ItemStack> dropsFor(ServerLevel level) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey((Block) this);
        try (InputStream in = Resources.open("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json")) {
            if (in != null) return loot(JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject(), level);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Properties p = properties;
        if (p.noLoot || id.getNamespace().equals("applieddire")) return List.of();
        if (p.drop == null) return asItem() == Items.AIR ? List.of() : List.of(new ItemStack(asItem()));
        return List.of(new ItemStack(p.drop.get(), p.dropMin + level.random.nextInt(p.dropMax - p.dropMin + 1)));
    }

    // Each pool rolls one of its item entries; a drop here is no explosion, so survives_explosion holds.
    private static List<ItemStack> loot(JsonObject table, ServerLevel level) {
        List<ItemStack> drops = new ArrayList<>();
        if (Game.conditionsMet(table)) for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            for (int roll = 0; roll < pool.getAsJsonObject().get("rolls").getAsInt(); roll++) {
                // Entries are picked with equal chance and each gives one item, so the weights,
                // entry conditions and count functions that Minecraft applies are ignored.
                String item = entries.get(level.random.nextInt(entries.size())).getAsJsonObject().get("name").getAsString();
                drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item))));
            }
        }
        return drops;
    }

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        boolean occludes = true, noLoot, requiresTool;
        Supplier<? extends ItemLike> drop;
        int dropMin, dropMax;

        public static Properties of() { return new Properties(); }
        /**
         * This setting and the strength, sound, predicate and light settings below are ignored in
         * this stub, while Minecraft keeps each of them.
         */
        public Properties mapColor(MapColor color) { return this; }
        public Properties requiresCorrectToolForDrops() { requiresTool = true; return this; }
        public Properties strength(float destroyTime, float explosionResistance) { return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties isViewBlocking(StatePredicate predicate) { return this; }
        public Properties isSuffocating(StatePredicate predicate) { return this; }
        public Properties isRedstoneConductor(StatePredicate predicate) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { return this; }
        public Properties noOcclusion() { occludes = false; return this; }
        public Properties noLootTable() { noLoot = true; return this; }

        // Stand-in for a loot table: drop min..max of an item.
        public Properties drops(Supplier<? extends ItemLike> item, int min, int max) {
            drop = item;
            dropMin = min;
            dropMax = max;
            return this;
        }
    }
}
