// Stand-in for Minecraft's PackType: resource packs or data packs.
package net.minecraft.server.packs;

public enum PackType { CLIENT_RESOURCES }
