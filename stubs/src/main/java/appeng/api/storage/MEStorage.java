// Stand-in for AE2's MEStorage: insert into / extract from an ME inventory (extract SIMULATE reads an amount).
package appeng.api.storage;

import appeng.api.config.*;
import appeng.api.networking.security.*;
import appeng.api.stacks.*;

public interface MEStorage {
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);

    long extract(AEKey what, long amount, Actionable mode, IActionSource source);
}
