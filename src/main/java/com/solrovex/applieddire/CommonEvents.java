/*
 * Wires block capabilities when the platform fires its capability registration event. Each machine
 * block entity type gets item, fluid and energy providers through the machine helper, and the item
 * and fluid providers pass through usable first. The reactor, refinery, time chamber and, when
 * enabled, echoing chamber types are also registered as AE2 in-world grid node hosts. Port block
 * entities have no handlers of their own: every lookup asks the port for its controller at query
 * time, so the result follows whatever controller the port is linked to at that moment.
 */
package com.solrovex.applieddire;

import appeng.api.AECapabilities;

import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.multiblock.DireControllerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** Capability registrations: item, fluid and energy handlers for machines and ports, plus AE2 grid node hosts. */
@EventBusSubscriber(modid = AppliedDire.MODID)
public final class CommonEvents {

    private CommonEvents() {}

    @SubscribeEvent
    static void capabilities(RegisterCapabilitiesEvent event) {
        // Machines: item and fluid handlers (gated while unformed), energy always; all but the
        // Gooey Infuser also become AE2 grid nodes.
        machine(event, ModRegistry.GOO_REACTOR_BE.get());
        machine(event, ModRegistry.FLUID_REFINERY_BE.get());
        machine(event, ModRegistry.GOOEY_INFUSER_BE.get());
        // The (be, ctx) -> be provider returns the block entity itself, which only compiles
        // because these types are grid node hosts; the context argument is ignored.
        event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST,
                ModRegistry.GOO_REACTOR_BE.get(), (be, ctx) -> be);
        event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST,
                ModRegistry.FLUID_REFINERY_BE.get(), (be, ctx) -> be);
        machine(event, ModRegistry.TIME_CHAMBER_BE.get());
        event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST,
                ModRegistry.TIME_CHAMBER_BE.get(), (be, ctx) -> be);
        // When ModRegistry.DYNA is false, ECHOING_CHAMBER_BE.get() is never called here and that
        // type gets no capabilities.
        if (ModRegistry.DYNA) {
            machine(event, ModRegistry.ECHOING_CHAMBER_BE.get());
            event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST,
                    ModRegistry.ECHOING_CHAMBER_BE.get(), (be, ctx) -> be);
        }

        // Ports expose their controller's handlers, or nothing without a controller.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModRegistry.DIRE_PORT_BE.get(),
                (port, side) -> {
                    // A null result means the port offers no item handler at all; the side
                    // argument is ignored, so every face exposes the same controller handler.
                    DireControllerBlockEntity c = port.controller();
                    return c == null ? null : c.itemHandler();
                });
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModRegistry.DIRE_PORT_BE.get(),
                (port, side) -> {
                    DireControllerBlockEntity c = port.controller();
                    return c == null ? null : c.fluidHandler();
                });
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModRegistry.DIRE_PORT_BE.get(),
                (port, side) -> {
                    DireControllerBlockEntity c = port.controller();
                    return c == null ? null : c.energyHandler();
                });
    }

    /**
     * Generic over any DireMachineBlockEntity subtype so one helper covers every machine type; all
     * three providers ignore the side.
     */
    private static <T extends DireMachineBlockEntity> void machine(RegisterCapabilitiesEvent event,
                                                                   BlockEntityType<T> type) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type,
                (be, side) -> usable(be) ? be.itemHandler() : null);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, type,
                (be, side) -> usable(be) ? be.fluidHandler() : null);
        // Energy skips the usable check, so an unformed controller still exposes its energy
        // handler.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, type,
                (be, side) -> be.energyHandler());
    }

    /** Only controllers refuse item and fluid handlers, and only while their multiblock is unformed. */
    private static boolean usable(DireMachineBlockEntity be) {
        // A non-controller always passes. An unformed controller yields false, so its item and
        // fluid lookups return null until isFormed() turns true.
        return !(be instanceof DireControllerBlockEntity c) || c.isFormed();
    }
}
