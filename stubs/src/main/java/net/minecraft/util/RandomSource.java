// Stand-in for Minecraft's RandomSource: java.util.Random behind Minecraft's interface.
package net.minecraft.util;

import java.util.*;

public interface RandomSource {
    int nextInt(int bound);
    double nextDouble();

    static RandomSource create() {
        class Impl extends Random implements RandomSource {
        }
        return new Impl();
    }
}
