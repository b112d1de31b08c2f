// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the item data components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");
    public static final DataComponentType<Rarity> RARITY = new DataComponentType<>("minecraft:rarity");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("minecraft:food");

    private DataComponents() {}
}
