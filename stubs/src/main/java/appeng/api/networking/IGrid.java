// Stand-in for AE2's IGrid: a connected set of nodes with its storage, energy and crafting services.
package appeng.api.networking;

import appeng.api.networking.energy.*;
import appeng.api.networking.storage.*;
import appeng.me.service.*;

public interface IGrid {
    IStorageService getStorageService();

    IEnergyService getEnergyService();

    CraftingService getCraftingService();

    int size();
}
