// Stand-in for FML's ModContainer: the configs a loaded mod registered (the host loads them).
package net.neoforged.fml;

import java.util.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.common.*;

public class ModContainer {
    public final List<ModConfigSpec> configs = new ArrayList<>();

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.add(spec); }
}
