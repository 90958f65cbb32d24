/*
 * Runs a multiblock controller whose centre holds a Time Crystal budding block. Each call to
 * process first moves buffered leftovers into the outputs. It then takes one of three paths: it
 * spends FE to advance the crystal's stage, or at stage 3 it grows cluster drops, or it moves the
 * crystal to the linked chamber's empty centre. The work and idle helpers share the progress,
 * maxProgress and status fields. The growth counter, the link and the leftover list are written to
 * NBT, so partial growth and overflow survive a reload.
 */
package com.solrovex.applieddire.multiblock;

import com.direwolf20.justdirethings.common.blocks.resources.TimeCrystalBuddingBlock;
import com.direwolf20.justdirethings.setup.Config;
import com.direwolf20.justdirethings.setup.Registration;
import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Time Chamber controller. The centre holds a Time Crystal budding block: while the crystal can
 * advance, FE is spent to advance it; at stage 3 it yields Time Crystal Cluster drops, with a
 * chance of dropping back to stage 0; otherwise the crystal is sent to the linked chamber.
 */
public class TimeChamberBlockEntity extends DireControllerBlockEntity {

    /**
     * Output slots form a 3x3 grid at indices 0 to 8; upgrade slots follow at 9 to 11.
     */
    public static final int OUTPUTS = 9;
    public static final int UPGRADES = 3;
    /**
     * Number of growth steps needed before one cluster's drops are produced.
     */
    public static final int STEPS_PER_CLUSTER = 4;

    /**
     * Built once from slots() and shared by every chamber.
     */
    static final List<DireMachineBlockEntity.SlotPos> SLOTS = slots();

    @Nullable
    private GlobalPos link;
    /**
     * Growth steps counted since the last drops; reset to 0 when the crystal is sent away.
     */
    private int steps;
    /**
     * Drops that did not fit in the outputs; while any remain, stage-3 growth waits with
     * OUTPUT_FULL.
     */
    private final List<ItemStack> pending = new ArrayList<>();

    public TimeChamberBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.TIME_CHAMBER_BE.get(), pos, state, 500_000);
    }

    private static List<DireMachineBlockEntity.SlotPos> slots() {
        List<DireMachineBlockEntity.SlotPos> list = new ArrayList<>();
        for (int i = 0; i < OUTPUTS; i++) {
            // Example: i=4 gives column 1 and row 1, so x=128 and y=35.
            list.add(new DireMachineBlockEntity.SlotPos(i, 110 + (i % 3) * 18, 17 + (i / 3) * 18,
                    DireMachineBlockEntity.Role.OUTPUT));
        }
        for (int i = 0; i < UPGRADES; i++) {
            // Upgrade slots take indices 9, 10 and 11, after the outputs.
            list.add(upgradeSlot(OUTPUTS + i, i));
        }
        return list;
    }

    @Override
    public List<DireMachineBlockEntity.SlotPos> slotLayout() {
        return SLOTS;
    }

    @Override
    protected boolean needsGoo() {
        return false;
    }

    @Override
    public boolean guiShowsGooTier() {
        return false;
    }

    @Nullable
    public GlobalPos link() {
        return link;
    }

    /** Sets the teleport link, ignoring a link back to this very chamber. */
    public void setLink(@Nullable GlobalPos target) {
        // Only a link matching both this dimension and this position is dropped; the same position
        // in another dimension is kept.
        this.link = target != null && target.dimension() == level.dimension()
                && target.pos().equals(worldPosition) ? null : target;
        setChanged();
    }

    @Nullable
    @Override
    protected Component checkCenter(BlockState state) {
        // Air is accepted so a chamber that has sent its crystal away stays valid to receive one.
        return state.isAir() || state.getBlock() instanceof TimeCrystalBuddingBlock
                ? null : Component.translatable("message.applieddire.need_time_crystal");
    }

    /** The budding crystal's stage at the centre ({@code -1} if absent). */
    public int stage() {
        BlockState state = level.getBlockState(center());
        // Exposed to the GUI through DATA_TIER.
        return state.getBlock() instanceof TimeCrystalBuddingBlock ? state.getValue(TimeCrystalBuddingBlock.STAGE) : -1;
    }

    @Override
    protected void process() {
        // Retried first so that output space freed since the last call is filled; removeIf then
        // discards stacks that went in fully.
        pending.replaceAll(s -> insertOutput(s, false));
        pending.removeIf(ItemStack::isEmpty);

        BlockPos c = center();
        BlockState state = level.getBlockState(c);
        if (!(state.getBlock() instanceof TimeCrystalBuddingBlock crystal)) {
            idle(DireMachineBlockEntity.Status.NO_CRYSTAL);
            return;
        }
        int stage = state.getValue(TimeCrystalBuddingBlock.STAGE);
        // Returns -1 when the crystal cannot advance any further.
        int next = Config.TIME_CRYSTAL_CUSTOM_DIMENSIONS.isTrue()
                ? crystal.canAdvanceToCustom(level, state) : crystal.canAdvanceTo(level, state);

        if (next != -1) {
            // The crystal advances only on the call where the timed operation completes.
            if (work(DireConfig.get(DireConfig.TIME_CHARGE_TIME))) {
                crystal.advance(level, state, c, next);
            }
        } else if (stage == 3) {
            // Growth pauses instead of adding more leftovers to the pending list.
            if (!pending.isEmpty()) {
                idle(DireMachineBlockEntity.Status.OUTPUT_FULL);
            } else if (work(DireConfig.get(DireConfig.TIME_GROW_TIME))) {
                // One completed operation runs parallelOps() growth steps.
                grow(state, parallelOps());
            }
        } else {
            // Reached when the crystal cannot advance and is not at stage 3.
            send(state);
        }
    }

    private void idle(DireMachineBlockEntity.Status why) {
        status = why;
        progress = 0;
        maxProgress = 0;
        setLit(false);
    }

    /** One tick of a working operation; true when it completes (energy being consumed). */
    private boolean work(int time) {
        // Example: time 200 with speed 1 gives 100 ticks, with a floor of 10. Energy per tick
        // scales by the same 1+speed, so an operation costs about time × FE per tick.
        maxProgress = Math.max(10, time / (1 + speed()));
        // On failure, progress is kept rather than reset, so work resumes when power returns.
        if (!energy.consume(DireConfig.get(DireConfig.TIME_FE_PER_TICK) * (1 + speed()))) {
            status = DireMachineBlockEntity.Status.NO_POWER;
            setLit(false);
            return false;
        }
        status = DireMachineBlockEntity.Status.WORKING;
        setLit(true);
        setChanged();
        // Progress counts only the ticks that were paid for.
        if (++progress < maxProgress) {
            return false;
        }
        progress = 0;
        return true;
    }

    /**
     * Runs {@code steps} growth steps, outputting a cluster's drops every {@value #STEPS_PER_CLUSTER}
     * steps; each step may reset the crystal to stage 0.
     */
    private void grow(BlockState state, int steps) {
        // Drops are rolled as if the cluster were mined with a diamond pickaxe, with no entity
        // involved.
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        BlockState cluster = Registration.TimeCrystalCluster.get().defaultBlockState();
        for (int i = 0; i < steps; i++) {
            // The counter carries across calls. Example: starting at 3 with two steps, the first
            // step reaches 4 and outputs drops, and the second leaves it at 1.
            if (++this.steps >= STEPS_PER_CLUSTER) {
                this.steps = 0;
                for (ItemStack drop : Block.getDrops(cluster, (ServerLevel) level, center(), null, null, pickaxe)) {
                    ItemStack rest = insertOutput(drop, false);
                    if (!rest.isEmpty()) {
                        pending.add(rest);
                    }
                }
            }
            // Checked on every step after any drops. Resetting to stage 0 ends the remaining steps
            // of this operation.
            if (level.random.nextDouble() < DireConfig.get(DireConfig.TIME_DEPLETE_CHANCE)) {
                level.setBlockAndUpdate(center(), state.setValue(TimeCrystalBuddingBlock.STAGE, 0));
                level.playSound(null, center(), SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(),
                        SoundSource.BLOCKS, 1.0f, 0.25f);
                return;
            }
        }
    }

    /** Move the crystal to the linked chamber, if it is loaded, formed and its centre is free. */
    private void send(BlockState state) {
        if (link == null) {
            idle(DireMachineBlockEntity.Status.NO_LINK);
            return;
        }
        // Null when the server has no level for the linked dimension.
        var target = level.getServer().getLevel(link.dimension());
        if (target == null || !target.isLoaded(link.pos())
                || !(target.getBlockEntity(link.pos()) instanceof TimeChamberBlockEntity other)
                || !other.isFormed() || !target.getBlockState(other.center()).isAir()) {
            // An unloaded target is reported separately; every other failure, such as no chamber
            // there, not formed or an occupied centre, counts as busy.
            idle(target == null || !target.isLoaded(link.pos())
                    ? DireMachineBlockEntity.Status.TARGET_UNLOADED
                    : DireMachineBlockEntity.Status.TARGET_BUSY);
            return;
        }
        // The full state, including stage, is placed at the target before this centre is cleared.
        target.setBlockAndUpdate(other.center(), state);
        level.setBlockAndUpdate(center(), Blocks.AIR.defaultBlockState());
        level.playSound(null, center(), SoundEvents.PORTAL_TRAVEL, SoundSource.BLOCKS, 0.2f, 1.6f);
        target.playSound(null, other.center(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1f, 1f);
        steps = 0;
        idle(DireMachineBlockEntity.Status.IDLE);
    }

    @Override
    protected int extraData(int index) {
        return switch (index) {
            case DATA_TIER -> stage();
            // Reports 1 when a link is set.
            case DATA_MODE -> link != null ? 1 : 0;
            default -> super.extraData(index);
        };
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (link != null) {
            // If encoding fails, no link is saved.
            GlobalPos.CODEC.encodeStart(NbtOps.INSTANCE, link).result().ifPresent(t -> tag.put("link", t));
        }
        tag.putInt("steps", steps);
        tag.put("pending", GooReactorBlockEntity.saveStacks(pending, registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unparsable link loads as null.
        link = tag.contains("link")
                ? GlobalPos.CODEC.parse(NbtOps.INSTANCE, tag.get("link")).result().orElse(null) : null;
        steps = tag.getInt("steps");
        // Restores leftover stacks into pending with the same helper used for saving.
        GooReactorBlockEntity.loadStacks(tag.getList("pending", Tag.TAG_COMPOUND), pending, registries);
    }
}
