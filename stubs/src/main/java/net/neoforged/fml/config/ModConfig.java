// Stand-in for FML's ModConfig: only its Type enum is used (ModContainer.registerConfig).
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, SERVER }
}
