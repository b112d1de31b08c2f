// Stand-in for the JEI API (stubs/, not the real one): an area of a screen that opens recipes when clicked.
package mezz.jei.api.gui.handlers;

import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.client.renderer.Rect2i;

public interface IGuiClickableArea {
    /** Relative to the screen's leftPos and topPos. */
    Rect2i getArea();

    void onClick(IFocusFactory focusFactory, IRecipesGui recipesGui);
}
