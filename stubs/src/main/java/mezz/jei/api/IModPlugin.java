// Stand-in for the JEI API (stubs/, not the real one): a mod's JEI plugin.
package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerGuiHandlers(IGuiHandlerRegistration registration) {}
}
