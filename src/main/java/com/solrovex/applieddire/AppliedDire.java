/*
 * Bootstraps the mod: the constructor receives the mod event bus and container, registers the
 * server config spec, then hands the bus to the registry. The id helper builds resource locations
 * in this mod's namespace.
 */
package com.solrovex.applieddire;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/** Mod entry point: registers the server config and the mod's content. */
@Mod(AppliedDire.MODID)
public final class AppliedDire {

    public static final String MODID = "applieddire";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AppliedDire(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, DireConfig.SPEC);
        ModRegistry.register(modBus);
    }

    /**
     * Every id gets the applieddire namespace, so id("goo") yields applieddire:goo.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
