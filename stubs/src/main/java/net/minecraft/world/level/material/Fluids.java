// Stand-in for Minecraft's Fluids: the vanilla fluids (empty, water, lava).
package net.minecraft.world.level.material;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Fluids {
    public static final Fluid EMPTY = reg("empty"), WATER = reg("water"), LAVA = reg("lava");

    private static Fluid reg(String id) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), new Fluid() {});
    }
}
