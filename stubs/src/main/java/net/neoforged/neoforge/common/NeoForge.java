// Stand-in for NeoForge's NeoForge class: the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.*;
import net.neoforged.bus.api.*;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = new EventBus(false);
}
