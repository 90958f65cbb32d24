// Stand-in for NeoForge's IClientFluidTypeExtensions: a fluid's GUI tint.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.gui.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;

public interface IClientFluidTypeExtensions {
    static IClientFluidTypeExtensions of(Fluid fluid) {
        // Fluids other than water take a color from their id, not from their fluid type.
        int tint = fluid == Fluids.WATER ? 0xFF3F76E4 : GuiGraphics.placeholderColor(BuiltInRegistries.FLUID.getKey(fluid));
        return stack -> tint;
    }

    int getTintColor(FluidStack stack);
}
