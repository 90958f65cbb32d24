// Stand-in for Minecraft's Level: one dimension's blocks and block entities, kept in maps.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.capabilities.*;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;
    private boolean unloaded;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.clientSide = clientSide; }

    private static ResourceKey<Level> key(String path) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path)); }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public MinecraftServer getServer() { return null; }
    public abstract RecipeManager getRecipeManager();
    public abstract RegistryAccess registryAccess();
    public long getGameTime() { return gameTime; }
    /**
     * One flag covers every position here, while Minecraft checks the chunk that holds the
     * position.
     */
    public boolean isLoaded(BlockPos pos) { return !unloaded; }
    public void setUnloaded(boolean unloaded) { this.unloaded = unloaded; }
    @Override public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos) instanceof BlockEntity be && !be.isRemoved() ? be : null; }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * The flags are ignored in this stub, and unlike Minecraft no neighbour updates, onPlace hook
     * or client sync happen.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        BlockEntity oldBe = blockEntities.get(pos);
        if (old.getBlock() == state.getBlock()) {
            if (oldBe != null) oldBe.setBlockState(state);
            return true;
        }
        old.onRemove(this, pos, state, false);
        // onRemove may itself have replaced the block or its entity
        if (oldBe != null && blockEntities.remove(pos, oldBe)) oldBe.setRemoved();
        if (getBlockState(pos) == state && state.getBlock() instanceof EntityBlock eb && eb.newBlockEntity(pos, state) instanceof BlockEntity be) {
            addBlockEntity(be);
            be.onLoad();
        }
        return true;
    }

    protected void addBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    // The ticker is asked for on each tick, so it follows state changes.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        if (!unloaded) for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.getBlockState();
            if (!be.isRemoved() && state.getBlock() instanceof EntityBlock eb && eb.getTicker(this, state, (BlockEntityType) be.getType()) instanceof BlockEntityTicker t)
                t.tick(this, be.getBlockPos(), state, be);
        }
    }

    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) { return cap.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context); }
    /**
     * Does nothing here, while NeoForge drops the cached capability lookups at the position.
     */
    public void invalidateCapabilities(BlockPos pos) {}
    /**
     * No sound is played in this stub.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
