// Stand-in for NeoForge Bus's ICancellableEvent: a cancelled event reaches no further listeners.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    default void setCanceled(boolean canceled) { ((Event) this).canceled = canceled; }

    default boolean isCanceled() { return ((Event) this).canceled; }
}
