// Stand-in for the JEI API (stubs/, not the real one): a kind of ingredient.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
