// Stand-in for AE2's PatternDetailsHelper: encodes and decodes encoded pattern items (inputs and outputs in custom data).
package appeng.api.crafting;

import appeng.api.stacks.*;
import appeng.core.*;
import appeng.crafting.pattern.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.*;

public final class PatternDetailsHelper {
    public static boolean isEncodedPattern(ItemStack stack) { return stack.getItem() instanceof EncodedPatternItem; }

    /** Null for anything that is not a readable encoded pattern. */
    public static IPatternDetails decodePattern(ItemStack stack, Level level) {
        if (level == null) return null;
        try {
            CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA).copyTag();
            // Inputs and outputs come from custom data, and the crafting or processing kind from
            // the item. No recipe is looked up, unlike AE2, whose crafting patterns must match a
            // recipe in the level.
            return new EncodedPatternItem.Details(read(tag, "in"), read(tag, "out"), ((EncodedPatternItem) stack.getItem()).processing);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ItemStack encodeProcessingPattern(List<GenericStack> inputs, List<GenericStack> outputs) {
        return encode(AppEng.PROCESSING_PATTERN.get(), inputs, outputs);
    }

    public static ItemStack encodeCraftingPattern(List<GenericStack> inputs, GenericStack output) {
        return encode(AppEng.CRAFTING_PATTERN.get(), inputs, List.of(output));
    }

    private static ItemStack encode(Item item, List<GenericStack> inputs, List<GenericStack> outputs) {
        CompoundTag tag = new CompoundTag();
        for (var io : Map.of("in", inputs, "out", outputs).entrySet()) {
            ListTag list = new ListTag();
            io.getValue().forEach(s -> list.add(GenericStack.writeTag(RegistryAccess.BUILTIN, s)));
            tag.put(io.getKey(), list);
        }
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private static List<GenericStack> read(CompoundTag tag, String key) {
        return tag.getList(key, Tag.TAG_COMPOUND).stream().map(t -> GenericStack.readTag(RegistryAccess.BUILTIN, (CompoundTag) t)).toList();
    }
}
