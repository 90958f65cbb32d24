// Stand-in for Minecraft's MinecraftServer: three levels, the recipe manager and the server tick.
package net.minecraft.server;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.tick.*;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private RecipeManager recipeManager = new RecipeManager();

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public void setRecipeManager(RecipeManager recipeManager) { this.recipeManager = recipeManager; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            level.tick();
            // Only the post-tick event is posted for each level, while NeoForge also posts
            // LevelTickEvent.Pre before the level ticks.
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }
}
