// Stand-in for AE2's ICraftingProvider: a node service offering patterns to the grid's autocrafting.
package appeng.api.networking.crafting;

import appeng.api.crafting.*;
import appeng.api.networking.*;
import appeng.api.stacks.*;
import appeng.me.*;
import java.util.*;

public interface ICraftingProvider {
    List<IPatternDetails> getAvailablePatterns();

    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);

    boolean isBusy();

    static void requestUpdate(IManagedGridNode managedNode) {
        if (managedNode.getNode() instanceof ManagedGridNode<?> node) node.updatePatterns();
    }
}
