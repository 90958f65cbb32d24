/*
 * Handles wrench right-clicks on Time Chamber block entities, with all real work done on the
 * server. A sneaking click encodes the clicked chamber's dimension and position into the wrench's
 * custom data. The next plain click reads that origin back and removes it from the wrench. It then
 * sets the origin chamber's link to the clicked chamber, or clears the link when both are the same
 * chamber. Without a stored origin, a plain click only reports the chamber's current link. Every
 * reply goes to the action bar through tell, and positions are formatted by describe.
 */
package com.solrovex.applieddire.multiblock;

import com.solrovex.applieddire.AppliedDire;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Time Chamber linking with a wrench: shift + right-click stores the clicked
 * chamber as the origin on the wrench, then a right-click on another chamber
 * links the origin to it (clicking the origin itself clears its link). A plain
 * click without a stored origin shows the chamber's current link.
 */
@EventBusSubscriber(modid = AppliedDire.MODID)
public final class ChamberLinking {

    /**
     * Any item in the common "c:tools/wrench" tag counts as a wrench, not only one item.
     */
    private static final TagKey<Item> WRENCH = ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "tools/wrench"));
    /**
     * Entry in the wrench's custom-data compound that holds the encoded GlobalPos of the origin
     * chamber.
     */
    private static final String KEY = "applieddire_link_from";

    private ChamberLinking() {
    }

    @SubscribeEvent
    static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        var tool = event.getItemStack();
        // Any other item, or a block without a Time Chamber block entity, falls through to normal
        // block interaction untouched.
        if (!tool.is(WRENCH) || !(event.getLevel().getBlockEntity(event.getPos()) instanceof TimeChamberBlockEntity chamber)) {
            return;
        }
        // Cancelled on both sides so the block's own use action never runs; the client then stops
        // at the level check below, and only the server edits data and sends messages.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        var player = event.getEntity();
        // The immutable copy keeps the position stored in the GlobalPos from changing if the
        // event's position object is reused.
        var here = GlobalPos.of(level.dimension(), event.getPos().immutable());

        if (player.isShiftKeyDown()) {
            // Sneaking again simply overwrites any origin already stored; the position is written
            // through the GlobalPos codec as NBT.
            CustomData.update(DataComponents.CUSTOM_DATA, tool, tag ->
                    GlobalPos.CODEC.encodeStart(NbtOps.INSTANCE, here).result().ifPresent(t -> tag.put(KEY, t)));
            tell(player, Component.translatable("message.applieddire.link.origin", describe(here)));
            return;
        }

        var from = origin(tool);
        if (from.isEmpty()) {
            var link = chamber.link();
            tell(player, link == null
                    ? Component.translatable("message.applieddire.link.none")
                    : Component.translatable("message.applieddire.link.current", describe(link)));
            return;
        }
        // The origin is removed before the checks below, so a click that fails with the "lost"
        // message also empties the wrench and the next link starts from scratch.
        CustomData.update(DataComponents.CUSTOM_DATA, tool, tag -> tag.remove(KEY));

        // getLevel yields null when the stored dimension is not present on this server.
        var fromLevel = level.getServer().getLevel(from.get().dimension());
        // The isLoaded check keeps the lookup from reading a block entity in an unloaded chunk; a
        // replaced or removed chamber also counts as lost.
        if (fromLevel == null || !fromLevel.isLoaded(from.get().pos())
                || !(fromLevel.getBlockEntity(from.get().pos()) instanceof TimeChamberBlockEntity origin)) {
            tell(player, Component.translatable("message.applieddire.link.lost").withStyle(ChatFormatting.RED));
            return;
        }
        // Clicking the origin chamber itself is how a link is removed.
        if (from.get().equals(here)) {
            origin.setLink(null);
            tell(player, Component.translatable("message.applieddire.link.cleared"));
        } else {
            origin.setLink(here);
            tell(player, Component.translatable("message.applieddire.link.done", describe(from.get()), describe(here)));
        }
    }

    /**
     * Returns empty when the wrench has no custom data, lacks the key, or the stored tag does not
     * parse as a GlobalPos.
     */
    private static Optional<GlobalPos> origin(ItemStack tool) {
        var data = tool.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.contains(KEY)) {
            return Optional.empty();
        }
        return GlobalPos.CODEC.parse(NbtOps.INSTANCE, data.copyTag().get(KEY)).result();
    }

    private static Component describe(GlobalPos pos) {
        // Renders, for example, "minecraft:overworld 10 64 -3" in aqua.
        return Component.literal(pos.dimension().location() + " "
                + pos.pos().getX() + " " + pos.pos().getY() + " " + pos.pos().getZ())
                .withStyle(ChatFormatting.AQUA);
    }

    private static void tell(Player player, Component message) {
        // Passing true shows the message on the action bar instead of in chat.
        player.displayClientMessage(message, true);
    }
}
