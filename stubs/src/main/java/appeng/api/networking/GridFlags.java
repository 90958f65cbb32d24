// Stand-in for AE2's GridFlags: node flags (only the channel requirement is used).
package appeng.api.networking;

public enum GridFlags { REQUIRE_CHANNEL }
