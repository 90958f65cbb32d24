// Stand-in for Minecraft's RecipeSerializer: a recipe class's codecs, found by JSON "type".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            ResourceLocation.withDefaultNamespace("smelting"), new RecipeSerializer<>() {
                public MapCodec<SmeltingRecipe> codec() { return SmeltingRecipe.CODEC; }
                public StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> streamCodec() { return SmeltingRecipe.STREAM_CODEC; }
            });

    MapCodec<T> codec();
    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
    static void bootstrap() {}
}
