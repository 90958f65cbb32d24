// Stand-in for Minecraft's Axis: rotations about the positive X and Y axes as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    /**
     * Only XP and YP exist here; Minecraft's Axis also has XN, YN, ZP and ZN.
     */
    Axis XP = r -> new Quaternionf().rotationX(r);
    Axis YP = r -> new Quaternionf().rotationY(r);
    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
