// Stand-in for AE2's AECapabilities: the void block capability for in-world grid node hosts.
package appeng.api;

import appeng.api.networking.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.capabilities.*;

public final class AECapabilities {
    public static final BlockCapability<IInWorldGridNodeHost, Void> IN_WORLD_GRID_NODE_HOST = BlockCapability.createVoid(
            ResourceLocation.fromNamespaceAndPath("ae2", "inworld_gridnode_host"), IInWorldGridNodeHost.class);
}
