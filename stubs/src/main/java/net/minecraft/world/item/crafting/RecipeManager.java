// Stand-in for Minecraft's RecipeManager: the loaded recipes, found by type and input.
package net.minecraft.world.item.crafting;

import com.google.gson.*;
import com.mojang.logging.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public class RecipeManager {
    private final Collection<RecipeHolder<?>> recipes;

    public RecipeManager() { this(List.of()); }
    public RecipeManager(Collection<RecipeHolder<?>> recipes) { this.recipes = List.copyOf(recipes); }
    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }

    public static Optional<RecipeHolder<?>> fromJson(ResourceLocation id, JsonObject json) {
        try {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            return Optional.of(new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
        } catch (RuntimeException e) {
            LogUtils.getLogger().error("Parsing error loading recipe {}: {}", id, e.toString());
            return Optional.empty();
        }
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return input.isEmpty() ? Optional.empty() : this.<I, T>getAllRecipesFor(type).stream().filter(r -> r.value().matches(input, level)).findFirst();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return recipes.stream().filter(r -> r.value().getType() == type).map(r -> (RecipeHolder<T>) r).toList();
    }
}
