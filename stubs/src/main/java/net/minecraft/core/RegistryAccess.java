// Stand-in for Minecraft's RegistryAccess: one instance, BUILTIN, passed wherever a Provider is needed.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {
    };
}
