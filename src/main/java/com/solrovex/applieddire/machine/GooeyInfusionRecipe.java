/*
 * An infusion recipe is matched against a two-stack Input: the base ingredient tests only the
 * first stack and the material ingredient only the second. The record fields hold the needed goo
 * tier, the total energy and the cycle length, which the infuser reads directly. The nested
 * Serializer supplies a data codec and a network stream codec over the same six fields.
 */
package com.solrovex.applieddire.machine;

import com.solrovex.applieddire.ModRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Gooey Infuser recipe: a {@link #base()} and a {@link #material()} become {@link #result()} over
 * {@link #time()} ticks, using {@link #energy()} FE in total, provided the adjacent goo is at least
 * {@link #gooTier()}.
 */
public record GooeyInfusionRecipe(
        Ingredient base, Ingredient material, int gooTier, int energy, int time, ItemStack result)
        implements Recipe<GooeyInfusionRecipe.Input> {

    /**
     * Index 0 gives the base stack; every other index gives the material.
     */
    public record Input(ItemStack base, ItemStack material) implements RecipeInput {
        @Override
        public ItemStack getItem(int index) {
            return index == 0 ? base : material;
        }

        @Override
        public int size() {
            return 2;
        }
    }

    @Override
    public boolean matches(Input input, Level level) {
        // Each ingredient tests only its own slot, so swapping the base and material items gives
        // no match.
        return base.test(input.base()) && material.test(input.material());
    }

    @Override
    public ItemStack assemble(Input input, HolderLookup.Provider registries) {
        // Returns a copy, so changing the crafted stack leaves the stored result unchanged.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // No crafting grid is involved, so any width and height is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself; the infuser calls copy() on it before inserting.
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Ingredient.EMPTY is only the list's default element; the contents are base, then
        // material.
        return NonNullList.of(Ingredient.EMPTY, base, material);
    }

    @Override
    public boolean isSpecial() {
        // Marking the recipe special keeps it out of the vanilla recipe book.
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRegistry.GOOEY_INFUSION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRegistry.GOOEY_INFUSION.get();
    }

    public static final class Serializer implements RecipeSerializer<GooeyInfusionRecipe> {
        /**
         * Decoding fails if base or material is empty, if goo_tier is outside 0 to 4, or if energy
         * is missing. A missing time defaults to 100 ticks. Neither energy nor time has a range
         * check, so a zero time relies on the infuser's floor of 1.
         */
        private static final MapCodec<GooeyInfusionRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                        Ingredient.CODEC_NONEMPTY.fieldOf("base").forGetter(GooeyInfusionRecipe::base),
                        Ingredient.CODEC_NONEMPTY.fieldOf("material").forGetter(GooeyInfusionRecipe::material),
                        Codec.intRange(0, 4).fieldOf("goo_tier").forGetter(GooeyInfusionRecipe::gooTier),
                        Codec.INT.fieldOf("energy").forGetter(GooeyInfusionRecipe::energy),
                        Codec.INT.optionalFieldOf("time", 100).forGetter(GooeyInfusionRecipe::time),
                        ItemStack.STRICT_CODEC.fieldOf("result").forGetter(GooeyInfusionRecipe::result))
                .apply(i, GooeyInfusionRecipe::new));

        /**
         * Field order must match the record's constructor order. Energy and time are sent as
         * var-ints with no range check, matching the data codec.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, GooeyInfusionRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        Ingredient.CONTENTS_STREAM_CODEC,
                        GooeyInfusionRecipe::base,
                        Ingredient.CONTENTS_STREAM_CODEC,
                        GooeyInfusionRecipe::material,
                        ByteBufCodecs.VAR_INT,
                        GooeyInfusionRecipe::gooTier,
                        ByteBufCodecs.VAR_INT,
                        GooeyInfusionRecipe::energy,
                        ByteBufCodecs.VAR_INT,
                        GooeyInfusionRecipe::time,
                        ItemStack.STREAM_CODEC,
                        GooeyInfusionRecipe::result,
                        GooeyInfusionRecipe::new);

        @Override
        public MapCodec<GooeyInfusionRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, GooeyInfusionRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
