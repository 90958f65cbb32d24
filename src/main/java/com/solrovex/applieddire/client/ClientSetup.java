/*
 * Runs only on the client and hooks two mod-bus events. One binds the mod's machine menu type to
 * DireScreen so opening that menu shows the machine GUI. The other adds a built-in client resource
 * pack. The class holds only static handlers and cannot be instantiated.
 */
package com.solrovex.applieddire.client;

import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.ModRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@EventBusSubscriber(modid = AppliedDire.MODID, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {
    }

    @SubscribeEvent
    static void screens(final RegisterMenuScreensEvent event) {
        // DireScreen::new matches the menu-screen constructor shape (menu, inventory, title), so
        // every opened DIRE_MENU gets a fresh screen.
        event.register(ModRegistry.DIRE_MENU.get(), DireScreen::new);
    }

    /** The built-in "blackout" resource pack, placed on top. */
    @SubscribeEvent
    static void packs(final AddPackFindersEvent event) {
        // The pack's contents come from the mod's resourcepacks/blackout path and are registered
        // for client resources only, under the literal display name given here.
        event.addPackFinders(AppliedDire.id("resourcepacks/blackout"), PackType.CLIENT_RESOURCES,
                Component.literal("Applied Dire Blackout"), PackSource.BUILT_IN, false, Pack.Position.TOP);
    }
}
