// Stand-in for Jade's IWailaClientRegistration.
package snownee.jade.api;

import net.minecraft.world.level.block.*;

public interface IWailaClientRegistration {
    /**
     * Jade's registration also takes entity and icon providers.
     */
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> block);
}
