// Stand-in for the JEI API (stubs/, not the real one): an ingredient with its type.
package mezz.jei.api.ingredients;

public interface ITypedIngredient<T> {
    IIngredientType<T> getType();

    T getIngredient();
}
