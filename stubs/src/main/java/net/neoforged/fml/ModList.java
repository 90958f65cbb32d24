// Stand-in for FML's ModList: the ids of the loaded mods (set by the host at start).
package net.neoforged.fml;

import java.util.*;

public record ModList(List<String> ids) {
    private static ModList current = new ModList(List.of());

    public static ModList get() { return current; }

    public static void set(ModList list) { current = list; }

    public boolean isLoaded(String modId) { return ids.contains(modId); }
}
