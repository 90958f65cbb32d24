// Stand-in for AE2's IActionHost: something acting on a grid through one of its nodes.
package appeng.api.networking.security;

import appeng.api.networking.*;

public interface IActionHost {
    IGridNode getActionableNode();
}
