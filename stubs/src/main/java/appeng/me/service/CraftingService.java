// Stand-in for AE2's CraftingService: crafting requests on a grid (stand-in form).
package appeng.me.service;

import appeng.api.crafting.*;
import appeng.me.*;

public record CraftingService(Grid grid) {
    public boolean request(IPatternDetails details, int times) { return grid.request(details, times); }
}
