// Stand-in for the JEI API (stubs/, not the real one): the recipe view.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IFocus;

public interface IRecipesGui {
    void show(IFocus<?> focus);
}
