// Stand-in for the JEI API (stubs/, not the real one): what an ingredient is to a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST, RENDER_ONLY }
