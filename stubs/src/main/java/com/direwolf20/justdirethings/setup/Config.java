// Stand-in for Just Dire Things' Config: the time crystal part of its SERVER config.
package com.direwolf20.justdirethings.setup;

import java.util.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.common.ModConfigSpec.*;

public final class Config {
    public static final BooleanValue TIME_CRYSTAL_CUSTOM_DIMENSIONS;
    /** time_crystal_stage{1,2,3}_dimensions: where a crystal may advance from stage 0, 1, 2 when custom dimensions are on. */
    public static final List<ConfigValue<List<? extends String>>> TIME_CRYSTAL_STAGE_DIMENSIONS = new ArrayList<>();
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder().push("time_crystal");
        TIME_CRYSTAL_CUSTOM_DIMENSIONS = b.define("time_crystal_custom_dimensions", false);
        for (int s = 1; s <= 3; s++) TIME_CRYSTAL_STAGE_DIMENSIONS.add(b.define("time_crystal_stage" + s + "_dimensions", List.of()));
        SPEC = b.pop().build();
    }
}
