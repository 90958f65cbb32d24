// Stand-in for NeoForge Bus's EventBus: a mod bus (IModBusEvent only) or the game bus (no IModBusEvent).
package net.neoforged.bus;

import java.util.*;
import java.util.function.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class EventBus implements IEventBus {
    private final boolean modBus;
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    public EventBus(boolean modBus) { this.modBus = modBus; }

    @Override
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        if (modBus != IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException(modBus
                ? type + " is not an IModBusEvent" : "IModBusEvent events are not allowed on the common NeoForge bus!");
        listeners.add(e -> { if (type.isInstance(e)) listener.accept(type.cast(e)); });
    }

    @Override
    public <T extends Event> T post(T event) {
        // Once the event is canceled, later listeners are skipped; the real bus still calls
        // listeners set to receive canceled events.
        for (var l : List.copyOf(listeners)) if (!(event instanceof ICancellableEvent c && c.isCanceled())) l.accept(event);
        return event;
    }
}
