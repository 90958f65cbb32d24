// Stand-in for AE2's IPatternDetails: a decoded pattern (stand-in form: one GenericStack per input slot).
package appeng.api.crafting;

import appeng.api.stacks.*;
import java.util.*;

public interface IPatternDetails {
    List<GenericStack> getInputs();

    boolean supportsPushInputsToExternalInventory();
}
