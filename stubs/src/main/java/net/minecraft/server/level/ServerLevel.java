// Stand-in for Minecraft's ServerLevel: a server dimension that ticks and saves/loads its blocks.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, false); this.server = server; }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    public void tick() { gameTime++; tickBlockEntities(); }

    /**
     * Puts every block into one tag, whereas Minecraft's ServerLevel writes chunk by chunk to
     * region files.
     */
    public CompoundTag save() {
        ListTag list = new ListTag();
        states.forEach((pos, state) -> {
            CompoundTag e = new CompoundTag();
            e.put("pos", BlockPos.CODEC.encodeStart(NbtOps.INSTANCE, pos).getOrThrow());
            e.put("state", BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
            if (getBlockEntity(pos) instanceof BlockEntity be) e.put("be", be.saveWithoutMetadata(registryAccess()));
            list.add(e);
        });
        CompoundTag tag = new CompoundTag();
        tag.put("blocks", list);
        return tag;
    }

    /**
     * Replaces the whole level from a save() tag and unloads and removes the old block entities
     * first; Minecraft's ServerLevel has no such call.
     */
    public void load(CompoundTag tag) {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            be.onChunkUnloaded();
            be.setRemoved();
        }
        states.clear();
        blockEntities.clear();
        for (Tag t : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            BlockPos pos = BlockPos.CODEC.parse(NbtOps.INSTANCE, e.get("pos")).getOrThrow();
            BlockState state = BlockState.CODEC.parse(NbtOps.INSTANCE, e.get("state")).getOrThrow();
            states.put(pos, state);
            if (state.getBlock() instanceof EntityBlock eb && eb.newBlockEntity(pos, state) instanceof BlockEntity be) {
                be.loadWithComponents(e.getCompound("be"), registryAccess());
                addBlockEntity(be);
            }
        }
        // only once all blocks are back, so that entities see their neighbours
        List.copyOf(blockEntities.values()).forEach(BlockEntity::onLoad);
    }
}
