// Stand-in for Just Dire Things' Registration: goo blocks, time crystal content, time fluid, resources, goo recipes.
package com.direwolf20.justdirethings.setup;

import com.direwolf20.justdirethings.common.blocks.resources.*;
import com.direwolf20.justdirethings.common.fluids.timefluid.*;
import com.direwolf20.justdirethings.datagen.recipes.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.registries.*;

public final class Registration {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("justdirethings");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("justdirethings");
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "justdirethings");
    private static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "justdirethings");
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "justdirethings");

    public static final DeferredBlock<Block> GooBlock_Tier1 = block("gooblock_tier1", Properties.of()),
            GooBlock_Tier2 = block("gooblock_tier2", Properties.of()), GooBlock_Tier3 = block("gooblock_tier3", Properties.of()),
            GooBlock_Tier4 = block("gooblock_tier4", Properties.of());
    public static final DeferredItem<Item> TimeCrystal = ITEMS.registerSimpleItem("time_crystal", new Item.Properties());
    public static final DeferredBlock<TimeCrystalBuddingBlock> TimeCrystalBuddingBlock = BLOCKS.register(
            "time_crystal_budding_block", () -> new TimeCrystalBuddingBlock(Properties.of().noLootTable()));
    public static final DeferredBlock<Block> TimeCrystalCluster = block("time_crystal_cluster", Properties.of().drops(TimeCrystal, 1, 1));
    public static final DeferredHolder<Fluid, TimeFluid> TIME_FLUID_SOURCE = FLUIDS.register("time_fluid_source", TimeFluid::new);
    public static final DeferredBlock<LiquidBlock> TIME_FLUID_BLOCK = BLOCKS.register("time_fluid_block",
            () -> new LiquidBlock(TIME_FLUID_SOURCE, Properties.of().noOcclusion().noLootTable()));

    public static final DeferredHolder<RecipeSerializer<?>, GooRecipeBase.Serializer<GooSpreadRecipe>> GOO_SPREAD_RECIPE_SERIALIZER =
            recipe("goospread", "goospreadrecipe", GooSpreadRecipe.CODEC);
    public static final DeferredHolder<RecipeSerializer<?>, GooRecipeBase.Serializer<GooSpreadRecipeTag>> GOO_SPREAD_RECIPE_TAG_SERIALIZER =
            recipe("goospread_tag", "goospreadrecipe_tag", GooSpreadRecipeTag.CODEC);
    public static final DeferredHolder<RecipeSerializer<?>, GooRecipeBase.Serializer<FluidDropRecipe>> FLUID_DROP_RECIPE_SERIALIZER =
            recipe("fluiddrop", "fluiddroprecipe", FluidDropRecipe.CODEC);

    static {
        ITEMS.registerSimpleBlockItem(TimeCrystalBuddingBlock);
        // the tiered resources: each raw ore drops 3-4 raw items (celestigem is a gem and has no ingot)
        for (String m : List.of("ferricore", "blazegold", "celestigem", "eclipsealloy")) {
            boolean gem = m.equals("celestigem");
            DeferredItem<Item> raw = ITEMS.registerSimpleItem(gem ? m : "raw_" + m, new Item.Properties());
            if (!gem) ITEMS.registerSimpleItem(m + "_ingot", new Item.Properties());
            block("raw_" + m + "_ore", Properties.of().drops(raw, 3, 4));
        }
    }

    private static DeferredBlock<Block> block(String name, Properties properties) {
        DeferredBlock<Block> b = BLOCKS.register(name, () -> new Block(properties));
        ITEMS.registerSimpleBlockItem(b);
        return b;
    }

    /** A serializer and the recipe type its recipes report. */
    private static <R extends GooRecipeBase> DeferredHolder<RecipeSerializer<?>, GooRecipeBase.Serializer<R>> recipe(String name, String type, MapCodec<R> codec) {
        var t = TYPES.register(type, () -> RecipeType.<R>simple(ResourceLocation.fromNamespaceAndPath("justdirethings", type)));
        return SERIALIZERS.register(name, () -> new GooRecipeBase.Serializer<>(codec, t.get()));
    }

    public static void init(IEventBus modBus) { for (var r : List.of(BLOCKS, FLUIDS, ITEMS, TYPES, SERIALIZERS)) r.register(modBus); }
}
