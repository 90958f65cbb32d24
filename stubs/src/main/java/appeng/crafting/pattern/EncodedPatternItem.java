// Stand-in for AE2's EncodedPatternItem: a processing or crafting pattern item; PatternDetailsHelper reads and writes its data.
package appeng.crafting.pattern;

import appeng.api.crafting.*;
import appeng.api.stacks.*;
import java.util.*;
import net.minecraft.world.item.*;

public class EncodedPatternItem extends Item {
    public final boolean processing;

    public EncodedPatternItem(Properties properties, boolean processing) {
        super(properties);
        this.processing = processing;
    }

    public record Details(List<GenericStack> getInputs, List<GenericStack> getOutputs, boolean processing) implements IPatternDetails {
        @Override public boolean supportsPushInputsToExternalInventory() { return processing; }
    }
}
