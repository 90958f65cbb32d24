// Stand-in for AE2's ControllerBlockEntity: an in-world node holding in-memory ME storage and an AE energy buffer.
package appeng.blockentity.networking;

import appeng.api.config.*;
import appeng.api.networking.*;
import appeng.api.networking.security.*;
import appeng.api.stacks.*;
import appeng.api.storage.*;
import appeng.core.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class ControllerBlockEntity extends BlockEntity implements IInWorldGridNodeHost, MEStorage {
    private final IManagedGridNode mainNode = GridHelper.createManagedNode(this, (owner, node) -> owner.setChanged()).setInWorldNode(true);
    private final KeyCounter stored = new KeyCounter();
    private double power;

    public ControllerBlockEntity(BlockPos pos, BlockState state) { super(AppEng.CONTROLLER_BE.get(), pos, state); }

    @Override public IGridNode getGridNode(Direction dir) { return mainNode.getNode(); }

    public double getStoredPower() { return power; }

    public void setStoredPower(double ae) {
        power = ae;
        setChanged();
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        // Every amount is taken with no limit, and SIMULATE reports it all too, unlike AE2's
        // network storage, which accepts only what its storage cells have room for.
        if (mode == Actionable.MODULATE) stored.add(what, amount);
        return amount;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long done = Math.min(amount, stored.getLong(what));
        if (mode == Actionable.MODULATE && stored.addTo(what, -done) == done) stored.removeLong(what);
        return done;
    }

    @Override public void onLoad() { GridHelper.onFirstTick(this, be -> be.mainNode.create(be.level, be.worldPosition)); }

    @Override
    public void setRemoved() {
        super.setRemoved();
        mainNode.destroy();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putDouble("power", power);
        ListTag list = new ListTag();
        for (var e : stored) list.add(GenericStack.writeTag(registries, new GenericStack(e.getKey(), e.getLongValue())));
        tag.put("storage", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        power = tag.getDouble("power");
        for (Tag t : tag.getList("storage", Tag.TAG_COMPOUND)) {
            GenericStack s = GenericStack.readTag(registries, (CompoundTag) t);
            stored.add(s.what(), s.amount());
        }
    }
}
