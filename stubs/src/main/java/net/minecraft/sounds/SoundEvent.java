// Stand-in for Minecraft's SoundEvent: a sound id (the stand-in plays nothing).
package net.minecraft.sounds;

import net.minecraft.resources.*;

public record SoundEvent(ResourceLocation location) {
}
