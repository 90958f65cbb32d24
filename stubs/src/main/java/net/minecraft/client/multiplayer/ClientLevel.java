// Stand-in for Minecraft's ClientLevel: the client view of a server level; one world per JVM, so it delegates.
package net.minecraft.client.multiplayer;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class ClientLevel extends Level {
    private final ServerLevel shared;

    /**
     * Every read goes straight to the server level, where Minecraft's client level keeps its own
     * synced copy.
     */
    public ClientLevel(ServerLevel shared) { super(shared.dimension(), true); this.shared = shared; }
    @Override public BlockState getBlockState(BlockPos pos) { return shared.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return shared.getBlockEntity(pos); }
    @Override public long getGameTime() { return shared.getGameTime(); }
    @Override public RecipeManager getRecipeManager() { return shared.getRecipeManager(); }
    @Override public RegistryAccess registryAccess() { return shared.registryAccess(); }
}
