/*
 * Builds one server ModConfigSpec in a static initializer. The builder pushes a section for each
 * machine plus one for the ME network, defines each bounded value with its default, pops back to
 * the root, and builds SPEC last. The public value handles are read through get, which falls back
 * to each value's default until the spec is loaded. This lets callers read settings before the
 * server config arrives without failing.
 */
package com.solrovex.applieddire;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Server config for the machines and the ME network link. */
public final class DireConfig {

    /**
     * B must be initialized before the static block that uses it; static initializers run top to
     * bottom, so this field has to stay above that block.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    // ---- Goo Reactor -----------------------------------------------------------------------
    public static final ModConfigSpec.IntValue REACTOR_TIME_DIVISOR;
    public static final ModConfigSpec.IntValue REACTOR_FE_PER_TIER;

    // ---- Fluid Refinery ---------------------------------------------------------------------
    public static final ModConfigSpec.IntValue REFINERY_TIME;
    public static final ModConfigSpec.IntValue REFINERY_FE_PER_TICK;

    // ---- Time Chamber -------------------------------------------------------------------------
    public static final ModConfigSpec.IntValue TIME_CHARGE_TIME;
    public static final ModConfigSpec.IntValue TIME_GROW_TIME;
    public static final ModConfigSpec.IntValue TIME_FE_PER_TICK;
    public static final ModConfigSpec.DoubleValue TIME_DEPLETE_CHANCE;

    // ---- Echoing Chamber (optional-dep) ---------------------------------------------------------
    public static final ModConfigSpec.IntValue ECHOING_GROW_TIME;
    public static final ModConfigSpec.DoubleValue ECHOING_COST_MULTIPLIER;

    // ---- ME network --------------------------------------------------------------------------
    public static final ModConfigSpec.IntValue NETWORK_FE_PER_TICK;

    public static final ModConfigSpec SPEC;

    static {
        B.comment("Goo Reactor").push("goo_reactor");
        // The lower bound of 1 rules out a zero divisor.
        REACTOR_TIME_DIVISOR = B.comment("The goo's own transform time (in the world) is divided by this; "
                        + "then by 1 + Speed modules")
                .defineInRange("time_divisor", 8, 1, 1000);
        REACTOR_FE_PER_TIER = B.comment("FE per tick per item being processed, times the recipe's goo tier "
                        + "and 1 + Speed modules")
                .defineInRange("fe_per_tier", 32, 0, 1_000_000);
        // pop() returns to the root before the next section is pushed, so each machine's keys live
        // in their own table, for example fluid_refinery.time.
        B.pop().comment("Dire Refinery").push("fluid_refinery");
        REFINERY_TIME = B.comment("Ticks per run (1,000 mB per bucket being refined), divided by 1 + Speed modules")
                .defineInRange("time", 100, 1, 100_000);
        REFINERY_FE_PER_TICK = B.comment("FE per tick per bucket being refined, times 1 + Speed modules")
                .defineInRange("fe_per_tick", 40, 0, 1_000_000);
        B.pop().comment("Time Chamber").push("time_chamber");
        // charge_time and grow_time are separate settings, and each has a lower bound of 1, so
        // neither step length can be zero.
        TIME_CHARGE_TIME = B.comment("Ticks to charge the Budding Time Crystal one stage, divided by 1 + Speed modules")
                .defineInRange("charge_time", 1200, 1, 1_000_000);
        TIME_GROW_TIME = B.comment("Ticks per growth step at stage 3 (4 steps make a cluster), "
                        + "divided by 1 + Speed modules")
                .defineInRange("grow_time", 200, 1, 1_000_000);
        TIME_FE_PER_TICK = B.comment("FE per tick while charging or growing, times 1 + Speed modules")
                .defineInRange("fe_per_tick", 64, 0, 1_000_000);
        // Unlike the integer settings, this is a DoubleValue bounded to 0.0 through 1.0, which
        // keeps it a valid probability.
        TIME_DEPLETE_CHANCE = B.comment("Chance per growth step that the crystal uses up its charge "
                        + "(back to stage 0); Just Dire Things uses 0.05")
                .defineInRange("deplete_chance", 0.05, 0.0, 1.0);
        // This section is defined unconditionally, so the config file has the same layout whether
        // or not the optional dependency is installed.
        B.pop().comment("Echoing Chamber (only with Just Dyna Things)").push("echoing_chamber");
        ECHOING_GROW_TIME = B.comment("Ticks per growth step (4 steps make a cluster), divided by 1 + Speed modules")
                .defineInRange("grow_time", 25, 1, 1_000_000);
        // As a DoubleValue it accepts fractional multipliers such as 0.5, and 0.0 is within range.
        ECHOING_COST_MULTIPLIER = B.comment("Multiplier of the budding's own Time Fluid and FE cost per step "
                        + "(Just Dyna Things: 100 mB and 100 FE)")
                .defineInRange("cost_multiplier", 1.0, 0.0, 100.0);
        B.pop().comment("ME network").push("network");
        // The upper bound is Integer.MAX_VALUE, the most an IntValue can hold, so the cap is
        // effectively unlimited, and 0 is allowed.
        NETWORK_FE_PER_TICK = B.comment("FE a controller on a cable may draw from the network's AE energy "
                        + "per tick (1 AE = 2 FE)")
                .defineInRange("fe_per_tick", 16384, 0, Integer.MAX_VALUE);
        // Closes the network section so the builder is back at the root before build().
        B.pop();
        // SPEC is assigned only after every value has been defined, so the constructor's
        // registerConfig call sees the full key set.
        SPEC = B.build();
    }

    private DireConfig() {}

    /** Reads before the config is loaded fall back to the default. */
    public static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        // Until the server config is loaded, isLoaded() is false and the default is returned, for
        // example 100 for REFINERY_TIME or 16384 for NETWORK_FE_PER_TICK.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }
}
