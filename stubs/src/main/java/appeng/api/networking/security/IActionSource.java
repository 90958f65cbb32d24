// Stand-in for AE2's IActionSource: who performs a storage operation.
package appeng.api.networking.security;

import java.util.*;

public interface IActionSource {
    Optional<IActionHost> machine();

    static IActionSource ofMachine(IActionHost host) { return () -> Optional.of(host); }
}
