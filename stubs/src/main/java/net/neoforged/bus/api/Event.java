// Stand-in for NeoForge Bus's Event: base class of everything posted on an IEventBus.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
