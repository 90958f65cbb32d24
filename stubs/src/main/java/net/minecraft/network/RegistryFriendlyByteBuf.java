// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer menus and recipes are sent through.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
