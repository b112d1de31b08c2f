// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): one recipe slot, matching any of its items.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) { this.items = items; }

    public static Ingredient of(ItemStack... items) { return new Ingredient(items.clone()); }

    public ItemStack[] getItems() { return items.clone(); }

    public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }
}
