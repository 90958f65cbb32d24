// Stand-in for NeoForge's AddPackFindersEvent: mods add built-in packs from their own resources.
package net.neoforged.neoforge.event;

import com.google.gson.*;
import com.mojang.logging.*;
import java.io.*;
import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.event.*;
import standin.*;

/**
 * Records each matching pack's description in found instead of adding the pack to a repository; a
 * pack without readable metadata only logs a warning.
 */
public class AddPackFindersEvent extends Event implements IModBusEvent {
    public final Map<String, String> found = new LinkedHashMap<>();
    private final PackType packType;

    public AddPackFindersEvent(PackType packType) { this.packType = packType; }

    // Lists "mod/<location>" with its pack.mcmeta description; only for this event's pack type.
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay, PackSource packSource,
                               boolean alwaysActive, Pack.Position packPosition) {
        if (packType != this.packType) return;
        if (!ModList.get().isLoaded(packLocation.getNamespace())) throw new IllegalArgumentException("Mod not found: " + packLocation.getNamespace());
        try (InputStream in = Resources.open(packLocation.getPath() + "/pack.mcmeta")) {
            JsonElement desc = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonObject("pack").get("description");
            found.put("mod/" + packLocation, desc.isJsonPrimitive() ? desc.getAsString() : desc.toString());
        } catch (Exception e) {
            LogUtils.getLogger().warn("Missing metadata in pack {}", packLocation);
        }
    }
}
