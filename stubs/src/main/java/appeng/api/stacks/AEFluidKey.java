// Stand-in for AE2's AEFluidKey: a fluid (amounts in mB).
package appeng.api.stacks;

import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;

public record AEFluidKey(Fluid fluid) implements AEKey {
    public static AEFluidKey of(Fluid fluid) { return fluid == Fluids.EMPTY ? null : new AEFluidKey(fluid); }

    /**
     * Drops stack components, unlike AE2's key.
     */
    public static AEFluidKey of(FluidStack stack) { return of(stack.getFluid()); }

    public FluidStack toStack(int amount) { return new FluidStack(fluid, amount); }
}
