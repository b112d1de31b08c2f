// Stand-in for the JEI API (stubs/, not the real one): an ingredient to look recipes up by, in a role.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.ITypedIngredient;

public interface IFocus<V> {
    ITypedIngredient<V> getTypedValue();

    RecipeIngredientRole getRole();
}
