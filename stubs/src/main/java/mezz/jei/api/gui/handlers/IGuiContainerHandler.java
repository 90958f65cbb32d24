// Stand-in for JEI's IGuiContainerHandler: screen areas JEI must keep clear of.
package mezz.jei.api.gui.handlers;

import java.util.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.renderer.*;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
    default List<Rect2i> getGuiExtraAreas(T containerScreen) { return List.of(); }
}
