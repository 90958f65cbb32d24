// Stand-in for Minecraft's Pack: only its list position.
package net.minecraft.server.packs.repository;

public interface Pack {
    enum Position { TOP }
}
