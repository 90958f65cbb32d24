// Stand-in for AE2's IGridNodeListener: the owner's callback for node changes.
package appeng.api.networking;

public interface IGridNodeListener<T> {
    void onSaveChanges(T nodeOwner, IGridNode node);
}
