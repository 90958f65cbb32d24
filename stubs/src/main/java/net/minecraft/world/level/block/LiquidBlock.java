// Stand-in for Minecraft's LiquidBlock: a fluid source in block form (no flowing or level simulated).
package net.minecraft.world.level.block;

import java.util.function.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public class LiquidBlock extends Block {
    private final Supplier<? extends Fluid> fluid;

    public LiquidBlock(Supplier<? extends Fluid> fluid, Properties properties) { super(properties); this.fluid = fluid; }
    @Override protected FluidState getFluidState(BlockState state) { return fluid.get().defaultFluidState(); }
}
