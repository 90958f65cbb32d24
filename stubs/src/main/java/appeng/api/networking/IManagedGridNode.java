// Stand-in for AE2's IManagedGridNode: a block entity's grid node, configured before create().
package appeng.api.networking;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public interface IManagedGridNode {
    IManagedGridNode setFlags(GridFlags... flags);

    IManagedGridNode setIdlePowerUsage(double usagePerTick);

    IManagedGridNode setInWorldNode(boolean inWorld);

    IManagedGridNode setTagName(String tagName);

    IManagedGridNode setVisualRepresentation(ItemLike visual);

    <T> IManagedGridNode addService(Class<T> serviceClass, T service);

    IGridNode getNode();

    IGrid getGrid();

    boolean isActive();

    void create(Level level, BlockPos pos);

    void destroy();

    void saveToNBT(CompoundTag tag);

    void loadFromNBT(CompoundTag tag);

    boolean ifPresent(BiConsumer<IGrid, IGridNode> action);
}
