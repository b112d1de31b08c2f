// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the server's recipes.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(List<RecipeHolder<?>> recipes) { this.recipes = List.copyOf(recipes); }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }
}
