// Stand-in for AE2's GridHelper: creates managed nodes and queues first-tick callbacks.
package appeng.api.networking;

import appeng.me.*;
import java.util.function.*;
import net.minecraft.world.level.block.entity.*;

public final class GridHelper {
    public static <T> IManagedGridNode createManagedNode(T owner, IGridNodeListener<T> listener) { return new ManagedGridNode<>(owner, listener); }

    public static <T extends BlockEntity> void onFirstTick(T blockEntity, Consumer<? super T> callback) {
        Grid.FIRST_TICK.put(blockEntity, () -> callback.accept(blockEntity));
    }
}
