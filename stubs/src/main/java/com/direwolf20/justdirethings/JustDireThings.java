// Stand-in for Just Dire Things' mod class: registers its content and its SERVER config.
package com.direwolf20.justdirethings;

import com.direwolf20.justdirethings.setup.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.*;

@Mod("justdirethings")
public final class JustDireThings {
    public JustDireThings(IEventBus modBus, ModContainer container) {
        Registration.init(modBus);
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
    }
}
