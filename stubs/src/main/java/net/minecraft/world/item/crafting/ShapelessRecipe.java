// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a crafting recipe whose slots may be in any order.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public record ShapelessRecipe(ItemStack result, List<Ingredient> ingredients) implements Recipe<List<ItemStack>> {
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result.copy(); }
    @Override public List<Ingredient> getIngredients() { return ingredients; }
}
