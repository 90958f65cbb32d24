// Stand-in for Just Dyna Things' CommonConfig: the echoing budding costs (COMMON config).
package com.devdyna.justdynathings.config;

import net.neoforged.neoforge.common.*;

public final class CommonConfig {
    public static final ModConfigSpec.IntValue BUDDING_GENERAL_MB_COST, BUDDING_GENERAL_FE_COST;
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder().push("echoing_budding");
        BUDDING_GENERAL_MB_COST = b.defineInRange("general_mb_cost", 100, 0, 10000);
        BUDDING_GENERAL_FE_COST = b.defineInRange("general_fe_cost", 100, 0, 10000);
        SPEC = b.pop().build();
    }
}
