// Stand-in for Just Dyna Things' mod class: the time, amethyst, certus and entro echoing buddings and the COMMON config.
package com.devdyna.justdynathings;

import com.devdyna.justdynathings.config.*;
import com.devdyna.justdynathings.registry.builders.echoing_buddings.*;
import appeng.core.*;
import com.direwolf20.justdirethings.setup.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.registries.*;

@Mod("justdynathings")
public final class JustDynaThings {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("justdynathings");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("justdynathings");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "justdynathings");

    public static final DeferredBlock<BuddingBlock> TIME = budding("time", Registration.TimeCrystalCluster),
            AMETHYST = budding("amethyst", () -> Blocks.AMETHYST_CLUSTER),
            CERTUS = budding("certus", AppEng.QUARTZ_CLUSTER),
            ENTRO = budding("entro", () -> null); // its cluster is ExtendedAE's, and ExtendedAE is not in this game
    static {
        List.of(TIME, AMETHYST, CERTUS, ENTRO).forEach(JustDynaThings::type);
    }

    public JustDynaThings(IEventBus modBus, ModContainer container) {
        for (var r : List.of(BLOCKS, ITEMS, BLOCK_ENTITIES)) r.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
    }

    private static DeferredBlock<BuddingBlock> budding(String name, Supplier<? extends Block> cluster) {
        DeferredBlock<BuddingBlock> block = BLOCKS.register("echoing_budding_" + name, () -> new BuddingBlock(Properties.of(), cluster));
        ITEMS.registerSimpleBlockItem(block);
        return block;
    }

    private static DeferredHolder<BlockEntityType<?>, BlockEntityType<BuddingBE>> type(DeferredBlock<BuddingBlock> block) {
        return BLOCK_ENTITIES.register(block.getId().getPath(), () -> BlockEntityType.Builder.of(block.get()::newBlockEntity, block.get()).build(null));
    }
}
