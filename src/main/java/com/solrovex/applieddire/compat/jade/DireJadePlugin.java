/*
 * Supplies Jade tooltips for the mod's machine blocks and for the part blocks of its multiblock.
 * On the server, Provider packs a machine block entity's status, progress percent, grid state,
 * formation error, goo tier, reactor mode and chamber charge/link into an NBT tag. On the client,
 * the same enum reads that tag back and turns each key that is present into a tooltip line, so the
 * key names written in appendServerData must match those read in appendTooltip. Part needs no
 * server data: it finds the controller from its own block state and the blocks around it.
 */
package com.solrovex.applieddire.compat.jade;

import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.machine.DireMachineBlock;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.multiblock.DireControllerBlockEntity;
import com.solrovex.applieddire.multiblock.DirePartBlock;
import com.solrovex.applieddire.multiblock.GooReactorBlockEntity;
import com.solrovex.applieddire.multiblock.TimeChamberBlockEntity;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/** Jade readout for the multiblock: controller status/progress/tier, Goo Reactor mode, and
 *  Time Chamber charge/link. */
@WailaPlugin
public class DireJadePlugin implements IWailaPlugin {

    /**
     * Server data is bound to the block entity class, so only DireMachineBlockEntity instances and
     * their subclasses ever get a synced tag.
     */
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(Provider.INSTANCE, DireMachineBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Client components are bound to block classes: Provider renders machine blocks from the
        // synced tag, and Part renders part blocks from world state alone.
        registration.registerBlockComponent(Provider.INSTANCE, DireMachineBlock.class);
        registration.registerBlockComponent(Part.INSTANCE, DirePartBlock.class);
    }

    /** Part blocks point at their controller. */
    private enum Part implements IBlockComponentProvider {
        INSTANCE;

        private static final ResourceLocation UID = AppliedDire.id("part");

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // A FORMED value of 0 gives index -1, and no line is added; values 1..27 give indices
            // 0..26, which are the 27 cells of a 3x3x3 grid.
            int index = accessor.getBlockState().getValue(DirePartBlock.FORMED) - 1;
            if (index < 0) {
                return;
            }
            // FORMED - 1 encodes the part's x/y/z offset from the structure's center (each -1..1);
            // the controller sits next to the center, facing away from it.
            BlockPos controller = accessor.getPosition().offset(
                    -(index / 9 - 1), -(index / 3 % 3 - 1), -(index % 3 - 1));
            // Example: index 22 gives offsets 22/9-1=1, 22/3%3-1=0 and 22%3-1=0, so the position
            // checked is this block moved by (-1,0,0). Each of its six neighbours is then tested,
            // and the first machine block whose FACING equals the direction from that position to
            // it is named. If no neighbour matches, the tooltip stays unchanged.
            for (Direction d : Direction.values()) {
                BlockState s = accessor.getLevel().getBlockState(controller.relative(d));
                if (s.getBlock() instanceof DireMachineBlock && s.getValue(DireMachineBlock.FACING) == d) {
                    tooltip.add(Component.translatable("jade.applieddire.part_of", s.getBlock().getName())
                            .withStyle(ChatFormatting.GRAY));
                    return;
                }
            }
        }
    }

    private enum Provider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        private static final ResourceLocation UID = AppliedDire.id("machine");

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
            // Any other block entity gets an empty tag, and appendTooltip then returns early
            // because "status" is missing.
            if (!(accessor.getBlockEntity() instanceof DireMachineBlockEntity dire)) {
                return;
            }
            // The value is sent as an ordinal; the client clamps it into the enum's range before
            // indexing.
            tag.putInt("status", dire.status().ordinal());
            int total = dire.data.get(DireMachineBlockEntity.DATA_MAX);
            // This guard avoids dividing by zero and leaves "percent" out when there is no
            // maximum. The integer division truncates: progress 30 of 120 gives 25, and progress
            // 119 of 120 gives 99.
            if (total > 0) {
                tag.putInt("percent", 100 * dire.progress() / total);
            }
            if (dire instanceof DireControllerBlockEntity ctrl) {
                tag.putInt("grid", ctrl.gridState());
                // The error component is encoded with ComponentSerialization.CODEC so the client
                // can rebuild it with the same codec's parse. If encoding fails, the result is
                // empty and the "error" key is simply not written.
                if (!ctrl.isFormed()) {
                    // unformed: send the reason along
                    ComponentSerialization.CODEC.encodeStart(NbtOps.INSTANCE, ctrl.formError())
                            .result().ifPresent(c -> tag.put("error", c));
                }
                if (ctrl.guiShowsGooTier()) {
                    tag.putInt("tier", ctrl.gooTier());
                }
            }
            // The client only tells ordinal 0 (drops text) from every other ordinal (block text).
            if (dire instanceof GooReactorBlockEntity reactor) {
                tag.putInt("mode", reactor.mode().ordinal());
            }
            if (dire instanceof TimeChamberBlockEntity chamber) {
                // The stage is sent as is; the client reads any negative stage as an empty core.
                tag.putInt("stage", chamber.stage());
                var link = chamber.link();
                // The link is sent as one display string, the dimension id, a space, then the
                // short position. When there is no link the key is left out, and the client shows
                // the "no link" line instead.
                if (link != null) {
                    tag.putString("link", link.dimension().location() + " " + link.pos().toShortString());
                }
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag tag = accessor.getServerData();
            // Every DireMachineBlockEntity writes "status", so if it is missing no usable data has
            // arrived and nothing is shown.
            if (!tag.contains("status")) {
                return;
            }
            DireMachineBlockEntity.Status[] values = DireMachineBlockEntity.Status.values();
            // The clamp keeps a stale or bad ordinal from throwing: with 4 statuses, 7 becomes
            // index 3 and -2 becomes index 0.
            DireMachineBlockEntity.Status status = values[Math.max(0, Math.min(values.length - 1, tag.getInt("status")))];
            Component line = Component.translatable("gui.applieddire.status." + status.name().toLowerCase(Locale.ROOT))
                    .withStyle(status == DireMachineBlockEntity.Status.WORKING
                            ? ChatFormatting.GREEN : ChatFormatting.GRAY);
            // The percent is appended only to a WORKING line, even when the server sent it for
            // another status.
            if (status == DireMachineBlockEntity.Status.WORKING && tag.contains("percent")) {
                line = line.copy().append(Component.literal(" " + tag.getInt("percent") + "%")
                        .withStyle(ChatFormatting.WHITE));
            }
            tooltip.add(line);
            if (tag.contains("error")) {
                ComponentSerialization.CODEC.parse(NbtOps.INSTANCE, tag.get("error"))
                        .result().ifPresent(c -> tooltip.add(c.copy().withStyle(ChatFormatting.RED)));
            }
            // A tier of 0 or below is sent but never displayed.
            if (tag.contains("tier") && tag.getInt("tier") > 0) {
                tooltip.add(Component.translatable("gui.applieddire.tier", tag.getInt("tier"))
                        .withStyle(ChatFormatting.DARK_GREEN));
            }
            if (tag.contains("mode")) {
                tooltip.add(Component.translatable(tag.getInt("mode") == 0
                        ? "gui.applieddire.mode.drops" : "gui.applieddire.mode.block"));
            }
            if (tag.contains("stage")) {
                int stage = tag.getInt("stage");
                // A negative stage shows the empty-core line; any other stage shows the charge. In
                // both cases a link line follows.
                tooltip.add(stage < 0
                        ? Component.translatable("gui.applieddire.core.empty").withStyle(ChatFormatting.GRAY)
                        : Component.translatable("gui.applieddire.charge", stage).withStyle(ChatFormatting.LIGHT_PURPLE));
                tooltip.add(tag.contains("link")
                        ? Component.translatable("jade.applieddire.link", tag.getString("link"))
                        : Component.translatable("gui.applieddire.link.no").withStyle(ChatFormatting.GRAY));
            }
            if (tag.contains("grid")) {
                int grid = tag.getInt("grid");
                // The translation key is built from the raw grid number. Grid 1 is green, grid 2
                // is red, and any other value is gray.
                tooltip.add(Component.translatable("gui.applieddire.grid." + grid)
                        .withStyle(grid == 1 ? ChatFormatting.GREEN
                                : grid == 2 ? ChatFormatting.RED : ChatFormatting.GRAY));
            }
        }
    }
}
