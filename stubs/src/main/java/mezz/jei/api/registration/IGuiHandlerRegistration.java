// Stand-in for the JEI API (stubs/, not the real one): where plugins register their screen handlers.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiHandlerRegistration {
    <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler);
}
