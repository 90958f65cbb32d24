/*
 * Declares the mod's deferred registers for blocks, items, block entities, menus, recipe types,
 * recipe serializers and the creative tab, and holds each registry entry as a static deferred
 * handle. Static fields initialize top to bottom, so the registers come first, then the DYNA flag,
 * then the entries. The Echoing Chamber block, block entity and item are created only when DYNA is
 * true and are otherwise null. Machine blocks and block entity types reach each other through
 * suppliers, so neither side is resolved until its registry event fires. register(IEventBus)
 * attaches all seven registers to the mod bus.
 */
package com.solrovex.applieddire;

import com.solrovex.applieddire.compat.dyna.EchoingChamberBlockEntity;
import com.solrovex.applieddire.machine.DireMachineBlock;
import com.solrovex.applieddire.machine.DireMenu;
import com.solrovex.applieddire.machine.GooeyInfuserBlockEntity;
import com.solrovex.applieddire.machine.GooeyInfusionRecipe;
import com.solrovex.applieddire.machine.UpgradeModuleItem;
import com.solrovex.applieddire.multiblock.DirePartBlock;
import com.solrovex.applieddire.multiblock.DirePortBlockEntity;
import com.solrovex.applieddire.multiblock.FluidRefineryBlockEntity;
import com.solrovex.applieddire.multiblock.GooReactorBlockEntity;
import com.solrovex.applieddire.multiblock.TimeChamberBlockEntity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All registry objects in one place. */
public final class ModRegistry {
    /**
     * Only static members are used, so no instance is ever needed.
     */
    private ModRegistry() {}

    /**
     * The registers must stay above every entry field, because those fields call BLOCKS.register,
     * ITEMS.register and the others during class initialization, and a register declared further
     * down would still be null at that point.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(AppliedDire.MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(AppliedDire.MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, AppliedDire.MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, AppliedDire.MODID);
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, AppliedDire.MODID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, AppliedDire.MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, AppliedDire.MODID);

    /** True when Just Dyna Things is installed — enables the Echoing Chamber. */
    public static final boolean DYNA = ModList.get().isLoaded("justdynathings");

    // --- structure blocks ----------------------------------------------------

    private static BlockBehaviour.Properties metal() {
        // Each call builds a new Properties object, so a caller such as DIRE_GLASS can chain extra
        // settings without changing other blocks. strength(4F, 8F) sets hardness 4 and blast
        // resistance 8, and requiresCorrectToolForDrops makes the block drop only when mined with
        // a tool that counts as correct for it.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_GREEN).requiresCorrectToolForDrops().strength(4F, 8F)
                .sound(SoundType.NETHERITE_BLOCK);
    }

    public static final DeferredBlock<DirePartBlock> DIRE_CASING = BLOCKS.register("dire_casing",
            () -> new DirePartBlock(metal(), DirePartBlock.Kind.CASING));

    /**
     * Glass keeps the metal hardness but swaps in glass sounds. noOcclusion plus the three
     * predicates that always return false mean it does not hide faces behind it, does not block
     * view, does not suffocate entities inside it and does not conduct redstone.
     */
    public static final DeferredBlock<DirePartBlock> DIRE_GLASS = BLOCKS.register("dire_glass",
            () -> new DirePartBlock(metal().sound(SoundType.GLASS).noOcclusion()
                    .isViewBlocking((s, l, p) -> false).isSuffocating((s, l, p) -> false)
                    .isRedstoneConductor((s, l, p) -> false), DirePartBlock.Kind.GLASS));

    /**
     * Its block entity type is DIRE_PORT_BE, which is built further down from this handle.
     */
    public static final DeferredBlock<DirePartBlock> DIRE_PORT = BLOCKS.register("dire_port",
            () -> new DirePartBlock(metal(), DirePartBlock.Kind.PORT));

    // --- the four machines ----------------------------------------------------

    // Block entity types are declared further down, so the lambdas qualify them to avoid illegal forward references.
    public static final DeferredBlock<DireMachineBlock> GOO_REACTOR = BLOCKS.register("goo_reactor",
            () -> new DireMachineBlock(metal().lightLevel(s -> s.getValue(DireMachineBlock.LIT) ? 9 : 0),
                    () -> ModRegistry.GOO_REACTOR_BE.get()));

    /**
     * lightLevel reads the LIT block state property, so a running machine glows at 9 and an idle
     * one at 0; light follows the state with no extra update code.
     */
    public static final DeferredBlock<DireMachineBlock> FLUID_REFINERY = BLOCKS.register("fluid_refinery",
            () -> new DireMachineBlock(metal().lightLevel(s -> s.getValue(DireMachineBlock.LIT) ? 9 : 0),
                    () -> ModRegistry.FLUID_REFINERY_BE.get()));

    /**
     * The infuser glows at 7 when lit, dimmer than the other machines at 9.
     */
    public static final DeferredBlock<DireMachineBlock> GOOEY_INFUSER = BLOCKS.register("gooey_infuser",
            () -> new DireMachineBlock(metal().lightLevel(s -> s.getValue(DireMachineBlock.LIT) ? 7 : 0),
                    () -> ModRegistry.GOOEY_INFUSER_BE.get()));

    /**
     * Like the other machines, the block reaches its block entity type through
     * ModRegistry.TIME_CHAMBER_BE, which is only resolved when the block asks for it, after the
     * block entity registry has fired.
     */
    public static final DeferredBlock<DireMachineBlock> TIME_CHAMBER = BLOCKS.register("time_chamber",
            () -> new DireMachineBlock(metal().lightLevel(s -> s.getValue(DireMachineBlock.LIT) ? 9 : 0),
                    () -> ModRegistry.TIME_CHAMBER_BE.get()));

    /** The 5th machine — only registered when Just Dyna Things is mounted. */
    public static final DeferredBlock<DireMachineBlock> ECHOING_CHAMBER = DYNA
            ? BLOCKS.register("echoing_chamber",
                    () -> new DireMachineBlock(metal().lightLevel(s -> s.getValue(DireMachineBlock.LIT) ? 9 : 0),
                            () -> ModRegistry.ECHOING_CHAMBER_BE.get()))
            : null;

    // --- block entities -------------------------------------------------------

    private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> be(
            String name, BlockEntityType.BlockEntitySupplier<T> factory,
            Supplier<? extends Block> block) {
        // The block supplier is resolved inside the lambda, so block.get() runs only when the
        // block entity type is constructed, after the block registry has filled. build(null)
        // registers the type with no data-fixer type.
        return BLOCK_ENTITIES.register(name, () -> BlockEntityType.Builder.of(factory, block.get()).build(null));
    }

    /**
     * A DeferredBlock is itself a Supplier of its block, so it can be passed straight in as the
     * valid-block source.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DirePortBlockEntity>> DIRE_PORT_BE =
            be("dire_port", DirePortBlockEntity::new, DIRE_PORT);
    /**
     * Each machine's block entity type is bound to exactly one block, the same one whose supplier
     * points back at this holder.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GooReactorBlockEntity>> GOO_REACTOR_BE =
            be("goo_reactor", GooReactorBlockEntity::new, GOO_REACTOR);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidRefineryBlockEntity>> FLUID_REFINERY_BE =
            be("fluid_refinery", FluidRefineryBlockEntity::new, FLUID_REFINERY);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GooeyInfuserBlockEntity>> GOOEY_INFUSER_BE =
            be("gooey_infuser", GooeyInfuserBlockEntity::new, GOOEY_INFUSER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TimeChamberBlockEntity>> TIME_CHAMBER_BE =
            be("time_chamber", TimeChamberBlockEntity::new, TIME_CHAMBER);
    /**
     * Null when DYNA is false, matching the null ECHOING_CHAMBER, so any use of this field has to
     * sit behind a DYNA check.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EchoingChamberBlockEntity>>
            ECHOING_CHAMBER_BE = DYNA
            ? be("echoing_chamber", EchoingChamberBlockEntity::new, ECHOING_CHAMBER)
            : null;

    // --- items ----------------------------------------------------------------

    public static final DeferredItem<BlockItem> DIRE_CASING_ITEM = ITEMS.registerSimpleBlockItem(DIRE_CASING);
    /**
     * registerSimpleBlockItem makes a BlockItem with default properties and the same registry name
     * as its block.
     */
    public static final DeferredItem<BlockItem> DIRE_GLASS_ITEM = ITEMS.registerSimpleBlockItem(DIRE_GLASS);
    public static final DeferredItem<BlockItem> DIRE_PORT_ITEM = ITEMS.registerSimpleBlockItem(DIRE_PORT);
    public static final DeferredItem<BlockItem> GOO_REACTOR_ITEM = ITEMS.registerSimpleBlockItem(GOO_REACTOR);
    public static final DeferredItem<BlockItem> FLUID_REFINERY_ITEM = ITEMS.registerSimpleBlockItem(FLUID_REFINERY);
    public static final DeferredItem<BlockItem> GOOEY_INFUSER_ITEM = ITEMS.registerSimpleBlockItem(GOOEY_INFUSER);
    public static final DeferredItem<BlockItem> TIME_CHAMBER_ITEM = ITEMS.registerSimpleBlockItem(TIME_CHAMBER);
    /**
     * The ternary skips registration when DYNA is false, because ECHOING_CHAMBER is null then and
     * there is no block to wrap.
     */
    public static final DeferredItem<BlockItem> ECHOING_CHAMBER_ITEM = DYNA ? ITEMS.registerSimpleBlockItem(ECHOING_CHAMBER) : null;

    /** Printed gooey circuits, one per tier. */
    public static final List<DeferredItem<Item>> PRINTED_CIRCUITS = List.of(
            circuit("printed_gooey_circuit_1", Rarity.COMMON),
            circuit("printed_gooey_circuit_2", Rarity.COMMON),
            circuit("printed_gooey_circuit_3", Rarity.UNCOMMON),
            circuit("printed_gooey_circuit_4", Rarity.RARE));

    /** Gooey processors, one per tier. */
    public static final List<DeferredItem<Item>> PROCESSORS = List.of(
            circuit("gooey_processor_1", Rarity.COMMON),
            circuit("gooey_processor_2", Rarity.COMMON),
            circuit("gooey_processor_3", Rarity.UNCOMMON),
            circuit("gooey_processor_4", Rarity.RARE));

    /**
     * Called from the PRINTED_CIRCUITS and PROCESSORS initializers. ITEMS is already set because
     * it is declared earlier. List index 0 to 3 maps to tiers 1 to 4, for example index 2 is
     * printed_gooey_circuit_3 with UNCOMMON rarity.
     */
    private static DeferredItem<Item> circuit(String name, Rarity rarity) {
        return ITEMS.registerSimpleItem(name, new Item.Properties().rarity(rarity));
    }

    /**
     * The smelter module stacks to 1, so a stack never holds more than one.
     */
    public static final DeferredItem<UpgradeModuleItem> SMELTER_MODULE = ITEMS.register("smelter_module",
            () -> new UpgradeModuleItem(new Item.Properties().stacksTo(1), UpgradeModuleItem.Kind.SMELTER));
    /**
     * The stack limit is taken from Kind.SPEED.max, so one stack can never exceed the number of
     * speed modules that kind defines.
     */
    public static final DeferredItem<UpgradeModuleItem> SPEED_MODULE = ITEMS.register("speed_module",
            () -> new UpgradeModuleItem(new Item.Properties().stacksTo(UpgradeModuleItem.Kind.SPEED.max), UpgradeModuleItem.Kind.SPEED));
    /**
     * Same stack-limit rule as the speed module, using Kind.PARALLEL.max, and the item shows RARE
     * rarity.
     */
    public static final DeferredItem<UpgradeModuleItem> PARALLEL_CORE = ITEMS.register("parallel_core",
            () -> new UpgradeModuleItem(new Item.Properties().stacksTo(UpgradeModuleItem.Kind.PARALLEL.max)
                    .rarity(Rarity.RARE), UpgradeModuleItem.Kind.PARALLEL));

    // --- menu / recipes -------------------------------------------------------

    public static final DeferredHolder<MenuType<?>, MenuType<DireMenu>> DIRE_MENU =
            MENUS.register("dire_menu", () -> IMenuTypeExtension.create(DireMenu::client));

    /**
     * RecipeType.simple builds a type whose string form is the gooey_infusion id. It shares its
     * registry name with the serializer below, which recipe JSON uses to find its codec.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<GooeyInfusionRecipe>> GOOEY_INFUSION =
            RECIPE_TYPES.register("gooey_infusion", () -> RecipeType.simple(AppliedDire.id("gooey_infusion")));
    /**
     * The method reference makes a new GooeyInfusionRecipe.Serializer when the serializer registry
     * fires; DIRE_MENU above is likewise built through IMenuTypeExtension so DireMenu::client can
     * read extra data sent when the menu opens.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<GooeyInfusionRecipe>> GOOEY_INFUSION_SERIALIZER =
            RECIPE_SERIALIZERS.register("gooey_infusion", GooeyInfusionRecipe.Serializer::new);

    // --- creative tab ---------------------------------------------------------

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.applieddire"))
                    .icon(() -> new ItemStack(GOO_REACTOR_ITEM.get()))
                    .displayItems((params, out) -> ITEMS.getEntries().forEach(i -> out.accept(i.get())))
                    .build());

    /**
     * Package-private entry point; it must run during mod construction, before registry events
     * fire, or none of the handles above will ever resolve.
     */
    static void register(IEventBus bus) {
        // Call order here does not set load order: the game fires one registry event per registry
        // in its own order, so blocks exist before the block items and block entity types that
        // resolve them.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        RECIPE_TYPES.register(bus);
        RECIPE_SERIALIZERS.register(bus);
        // The tab's item list is rebuilt from ITEMS.getEntries each time it is shown, in
        // registration order, so it includes every item above, and the Echoing Chamber item only
        // when DYNA is true.
        TABS.register(bus);
    }
}
