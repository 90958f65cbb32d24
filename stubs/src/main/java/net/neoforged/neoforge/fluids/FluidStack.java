// Stand-in for NeoForge's FluidStack: a fluid and an amount in mB.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.material.*;

public record FluidStack(Fluid fluid, int amount) {
    public static final FluidStack EMPTY = new FluidStack(null, 0);

    public boolean isEmpty() { return fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public FluidStack copy() { return copyWithAmount(getAmount()); }
    public FluidStack copyWithAmount(int n) { return isEmpty() || n <= 0 ? EMPTY : new FluidStack(fluid, n); }

    /**
     * The key is built from the registry id here; NeoForge uses the fluid type's description.
     */
    public Component getHoverName() {
        return Component.translatable("fluid." + BuiltInRegistries.FLUID.getKey(getFluid()).toString().replace(':', '.').replace('/', '.'));
    }
}
