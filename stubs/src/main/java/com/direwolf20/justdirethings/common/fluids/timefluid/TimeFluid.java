// Stand-in for Just Dire Things' TimeFluid: the time fluid (source form).
package com.direwolf20.justdirethings.common.fluids.timefluid;

import net.minecraft.world.level.material.*;

public class TimeFluid extends Fluid {}
