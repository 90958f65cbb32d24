// Stand-in for Minecraft's SoundEvents: the sounds Applied Dire and the JDT stand-in play.
package net.minecraft.sounds;

import net.minecraft.core.*;
import net.minecraft.resources.*;

public final class SoundEvents {
    public static final Holder<SoundEvent> RESPAWN_ANCHOR_DEPLETE = Holder.direct(sound("block.respawn_anchor.deplete"));
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = sound("block.respawn_anchor.charge");
    public static final SoundEvent PORTAL_TRAVEL = sound("block.portal.travel");

    /**
     * These are not registered here; Minecraft's are sound event registry entries.
     */
    private static SoundEvent sound(String id) { return new SoundEvent(ResourceLocation.withDefaultNamespace(id)); }
}
