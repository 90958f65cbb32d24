// Stand-in for AE2's ICraftingProvider: a node service offering patterns to the grid's autocrafting.
package appeng.api.networking.crafting;

import appeng.api.crafting.*;
import appeng.api.networking.*;
import appeng.api.stacks.*;
import java.util.*;

public interface ICraftingProvider {
    List<IPatternDetails> getAvailablePatterns();

    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);

    boolean isBusy();

    // The stand-in grid reads getAvailablePatterns() on every request, so there is nothing to refresh.
    static void requestUpdate(IManagedGridNode managedNode) {}
}
