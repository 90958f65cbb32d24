// Stand-in for NeoForge Bus's IEventBus: typed listeners and posting.
package net.neoforged.bus.api;

import java.util.function.*;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    <T extends Event> T post(T event);
}
