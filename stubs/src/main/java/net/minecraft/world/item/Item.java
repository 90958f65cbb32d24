// Stand-in for Minecraft's Item: an item kind with a stack size and a name.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public String getDescriptionId() { return "item." + toString().replace(':', '.').replace('/', '.'); }
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;

        /**
         * The rarity is ignored in this stub, unlike Minecraft, which keeps it on the item.
         */
        public Properties rarity(Rarity rarity) { return this; }

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
    }
}
