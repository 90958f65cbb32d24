// Stand-in for Jade's ITooltip: lines of the tooltip being built.
package snownee.jade.api;

import net.minecraft.network.chat.*;

public interface ITooltip {
    /**
     * Jade's ITooltip declares more methods than this one.
     */
    void add(Component line);
}
