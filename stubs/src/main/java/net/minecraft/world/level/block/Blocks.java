// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in game needs.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.of;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.*;

public final class Blocks {
    /**
     * Stone always drops one cobblestone and an amethyst cluster always drops four shards here,
     * whatever the tool, whereas in Minecraft the tool changes both.
     */
    public static final Block AIR = reg("air", of().noOcclusion()), STONE = reg("stone", of().drops(() -> Items.COBBLESTONE, 1, 1)),
            COBBLESTONE = reg("cobblestone", of()), DIRT = reg("dirt", of()), OAK_LOG = reg("oak_log", of()), IRON_BLOCK = reg("iron_block", of()),
            GOLD_BLOCK = reg("gold_block", of()), GLASS = reg("glass", of().noOcclusion()),
            WATER = reg("water", new LiquidBlock(() -> Fluids.WATER, of().noOcclusion().noLootTable())),
            LAVA = reg("lava", new LiquidBlock(() -> Fluids.LAVA, of().noOcclusion().noLootTable())),
            CHEST = reg("chest", new ChestBlock(of().noOcclusion())), AMETHYST_CLUSTER = reg("amethyst_cluster", of().noOcclusion().drops(() -> Items.AMETHYST_SHARD, 4, 4)),
            BARRIER = reg("barrier", of().noLootTable());

    static {
        BuiltInRegistries.BLOCK.addToTag(BlockTags.create(ResourceLocation.withDefaultNamespace("logs")), OAK_LOG);
    }

    private static Block reg(String id, Properties properties) { return reg(id, new Block(properties)); }
    private static Block reg(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block); }
}
