package com.solrovex.applieddire;

import com.solrovex.applieddire.machine.DireMachineBlock;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredBlock;

import standin.Game;

/** Test helper: starts the stand-in game and builds chambers as a player would lay them out. */
public final class Chambers {

    private Chambers() {}

    /** A fresh server with the mod (and Just Dyna Things) loaded as NeoForge loads it. */
    public static Game game() {
        return Game.start(true);
    }

    public static Game game(Map<String, Object> config) {
        return Game.start(true, config);
    }

    public static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    public static BlockState goo(int tier) {
        return block("justdirethings:gooblock_tier" + tier).defaultBlockState();
    }

    /**
     * Fills the 3x3x3 box around {@code center} with casing (glass on top, a port east of the centre),
     * sets {@code core} at the centre and the controller north of it facing away, then ticks once so the
     * controller checks its structure.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DireMachineBlockEntity> T build(Game game, ServerLevel level, BlockPos center,
                                                            DeferredBlock<DireMachineBlock> machine, BlockState core) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The whole top layer (dy == 1) is glass, the east face centre is the port,
                    // and every other position starts as casing.
                    var part = dy == 1 ? ModRegistry.DIRE_GLASS : dx == 1 && dy == 0 && dz == 0
                            ? ModRegistry.DIRE_PORT : ModRegistry.DIRE_CASING;
                    level.setBlockAndUpdate(center.offset(dx, dy, dz), part.get().defaultBlockState());
                }
            }
        }
        // The centre is set after the loop so that the core replaces the casing placed there.
        level.setBlockAndUpdate(center, core);
        BlockPos controller = center.relative(Direction.NORTH);
        // The controller replaces the casing at the north face centre. Facing north turns its back
        // toward the centre.
        level.setBlockAndUpdate(controller, machine.get().defaultBlockState()
                .setValue(DireMachineBlock.FACING, Direction.NORTH));
        // One tick lets the controller run its structure check before the caller inspects it.
        game.tick();
        // The cast is unchecked, so a wrong T only fails with a ClassCastException where the
        // caller assigns the result.
        return (T) level.getBlockEntity(controller);
    }

    /** Ticks until {@code done} holds, at most {@code max} ticks; returns the ticks taken. */
    public static int tickUntil(Game game, int max, java.util.function.BooleanSupplier done) {
        int ticks = 0;
        // The condition is checked before each tick, so this returns 0 if it already holds. It
        // returns max if it never holds, so callers must assert the condition itself, not only the
        // count.
        while (!done.getAsBoolean() && ticks < max) {
            game.tick();
            ticks++;
        }
        return ticks;
    }
}
