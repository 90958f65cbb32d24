// Stand-in for Minecraft's Bootstrap: initialises the vanilla registries' content, in vanilla order.
package net.minecraft.server;

import java.util.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.material.*;

public final class Bootstrap {
    // Touching each holder runs its class initialisation, which the JVM does only once.
    public static void bootStrap() {
        List.of(Blocks.AIR, Fluids.EMPTY, Items.AIR, BlockEntityType.CHEST);
        RecipeType.bootstrap();
        RecipeSerializer.bootstrap();
    }
}
