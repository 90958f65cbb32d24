// Stand-in for NeoForge Bus's @SubscribeEvent: marks listener methods of an @EventBusSubscriber class.
package net.neoforged.bus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface SubscribeEvent {
}
