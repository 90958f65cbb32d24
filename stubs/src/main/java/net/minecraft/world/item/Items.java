// Stand-in for Minecraft's Items: the vanilla items used by the mod, stand-ins and tests.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

public class Items {
    public static final Item AIR = item("air", 64), IRON_INGOT = item("iron_ingot", 64), REDSTONE = item("redstone", 64), AMETHYST_SHARD = item("amethyst_shard", 64),
            DIAMOND_PICKAXE = item("diamond_pickaxe", 1), STONE = block(Blocks.STONE), COBBLESTONE = block(Blocks.COBBLESTONE),
            DIRT = block(Blocks.DIRT), OAK_LOG = block(Blocks.OAK_LOG), IRON_BLOCK = block(Blocks.IRON_BLOCK),
            GOLD_BLOCK = block(Blocks.GOLD_BLOCK), GLASS = block(Blocks.GLASS), CHEST = block(Blocks.CHEST),
            AMETHYST_CLUSTER = block(Blocks.AMETHYST_CLUSTER), BARRIER = block(Blocks.BARRIER);

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String id, int maxStack) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties().stacksTo(maxStack)));
    }
}
