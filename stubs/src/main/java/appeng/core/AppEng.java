// Stand-in for AE2's mod class: registers the ME controller, the quartz cluster, pattern items, printed silicon and a wrench.
package appeng.core;

import appeng.api.*;
import appeng.block.networking.*;
import appeng.blockentity.networking.*;
import appeng.crafting.pattern.*;
import appeng.me.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.registries.*;

@Mod("ae2")
public final class AppEng {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("ae2");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ae2");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "ae2");

    public static final DeferredBlock<ControllerBlock> CONTROLLER = BLOCKS.register("controller", () -> new ControllerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> QUARTZ_CLUSTER = BLOCKS.register("quartz_cluster", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredItem<EncodedPatternItem> PROCESSING_PATTERN = ITEMS.register("processing_pattern",
            () -> new EncodedPatternItem(new Item.Properties().stacksTo(1), true));
    public static final DeferredItem<EncodedPatternItem> CRAFTING_PATTERN = ITEMS.register("crafting_pattern",
            () -> new EncodedPatternItem(new Item.Properties().stacksTo(1), false));
    public static final DeferredItem<Item> PRINTED_SILICON = ITEMS.registerSimpleItem("printed_silicon", new Item.Properties());
    /**
     * The wrench here is a plain item with no behaviour of its own, while AE2 gives it its own
     * wrench item class.
     */
    public static final DeferredItem<Item> CERTUS_QUARTZ_WRENCH = ITEMS.registerSimpleItem("certus_quartz_wrench",
            new Item.Properties().stacksTo(1));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControllerBlockEntity>> CONTROLLER_BE = BLOCK_ENTITIES.register(
            "controller", () -> BlockEntityType.Builder.of(ControllerBlockEntity::new, CONTROLLER.get()).build(null));

    public AppEng(IEventBus modBus, ModContainer container) {
        List.of(CONTROLLER, QUARTZ_CLUSTER).forEach(ITEMS::registerSimpleBlockItem);
        for (var r : List.of(BLOCKS, ITEMS, BLOCK_ENTITIES)) r.register(modBus);
        modBus.addListener(RegisterCapabilitiesEvent.class, e -> e.registerBlockEntity(
                AECapabilities.IN_WORLD_GRID_NODE_HOST, CONTROLLER_BE.get(), (be, ctx) -> be));
        // This stub adds the wrench to the c:tools/wrench tag in code when the item registry
        // fires; AE2 does this through its data tags.
        modBus.addListener(RegisterEvent.class, e -> {
            if (e.getRegistry() == BuiltInRegistries.ITEM) {
                BuiltInRegistries.ITEM.addToTag(ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "tools/wrench")),
                        CERTUS_QUARTZ_WRENCH.get());
            }
        });
        Grid.start();
    }
}
