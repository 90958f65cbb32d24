// Stand-in for NeoForge's ServerTickEvent: posted on the game bus after each server tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.*;
import net.neoforged.bus.api.*;

public abstract class ServerTickEvent extends Event {
    public static class Post extends ServerTickEvent {
        public Post(MinecraftServer server) {}
    }
}
