// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a recipe over some input.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T> {
    ItemStack getResultItem(HolderLookup.Provider registries);

    List<Ingredient> getIngredients();
}
