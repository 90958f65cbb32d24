// Stand-in for AE2's AEKey: an immutable key of what is stored (an item with components, or a fluid).
package appeng.api.stacks;

public sealed interface AEKey permits AEItemKey, AEFluidKey {}
