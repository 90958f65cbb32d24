package com.solrovex.applieddire.machine;

import net.minecraft.world.item.Item;

/** An upgrade module for a machine's upgrade slots; {@link Kind} says what it does. */
public class UpgradeModuleItem extends Item {

    /** What a module does, and how many of it count. */
    public enum Kind {
        /** Goo Reactor: smelts the drops. */
        SMELTER(1),
        /** Shortens each run; the FE per tick grows with it. */
        SPEED(4),
        /** Three more operations per run. */
        PARALLEL(5);

        /** The most modules of this kind that count. */
        public final int max;

        Kind(int max) {
            this.max = max;
        }
    }

    private final Kind kind;

    public UpgradeModuleItem(Item.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return this.kind;
    }
}
