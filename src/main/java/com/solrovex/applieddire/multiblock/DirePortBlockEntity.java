/*
 * Stores the position of the controller it belongs to, which the controller sets through link when
 * it scans or unforms. controller() resolves that position to a live controller only while it is
 * loaded, formed and still lists this port.
 */
package com.solrovex.applieddire.multiblock;

import com.solrovex.applieddire.ModRegistry;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A chamber port. It keeps its controller's position and resolves the
 * controller only while that one is loaded, formed and lists this port.
 */
public class DirePortBlockEntity extends BlockEntity {

    @Nullable
    private BlockPos controller;

    public DirePortBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.DIRE_PORT_BE.get(), pos, state);
    }

    void link(@Nullable BlockPos controller) {
        // An unchanged controller is ignored, which avoids invalidating capabilities on every
        // scan.
        if (Objects.equals(this.controller, controller)) {
            return;
        }
        this.controller = controller;
        if (this.level != null) {
            // Invalidation makes cached capability lookups on this port query again with the new
            // controller.
            this.level.invalidateCapabilities(this.worldPosition);
        }
    }

    @Nullable
    public DireControllerBlockEntity controller() {
        // The isLoaded check stops the lookup from touching unloaded chunks.
        if (this.controller == null || this.level == null || !this.level.isLoaded(this.controller)) {
            return null;
        }
        return this.level.getBlockEntity(this.controller) instanceof DireControllerBlockEntity c
                && c.isFormed() && c.hasPort(this.worldPosition) ? c : null;
    }
}
