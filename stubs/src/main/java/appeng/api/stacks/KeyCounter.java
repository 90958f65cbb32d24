// Stand-in for AE2's KeyCounter: amounts per key, iterated as fastutil Object2LongMap entries.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.*;
import java.util.*;

public class KeyCounter extends Object2LongLinkedOpenHashMap<AEKey> implements Iterable<Object2LongMap.Entry<AEKey>> {
    public void add(AEKey key, long amount) { addTo(key, amount); }

    @Override public Iterator<Object2LongMap.Entry<AEKey>> iterator() { return object2LongEntrySet().iterator(); }
}
