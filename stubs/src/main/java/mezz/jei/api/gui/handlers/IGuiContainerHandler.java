// Stand-in for the JEI API (stubs/, not the real one): what JEI may ask of one kind of menu screen.
package mezz.jei.api.gui.handlers;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
    /** The mouse is relative to the screen's leftPos and topPos. */
    default Collection<IGuiClickableArea> getGuiClickableAreas(T containerScreen, double guiMouseX, double guiMouseY) {
        return List.of();
    }
}
