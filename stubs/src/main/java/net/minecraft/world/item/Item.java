// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): an item type.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item {
    private final DataComponentMap components;
    private final int maxStackSize;

    public Item(Properties properties) {
        this.components = new DataComponentMap(Map.copyOf(properties.components));
        this.maxStackSize = properties.maxStackSize;
    }

    public DataComponentMap components() { return components; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    /**
     * Always passes; the game's version starts eating when the item has food and the player can
     * eat it.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {}

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    /** What a tooltip may consult; the stand-in's has nothing in it. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.RARITY, Rarity.COMMON));
        private int maxStackSize = 64;

        /**
         * Kept as a field; the game stores it as a data component that a stack can override.
         */
        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties food(FoodProperties food) {
            components.put(DataComponents.FOOD, food);
            return this;
        }

        public Properties rarity(Rarity rarity) {
            components.put(DataComponents.RARITY, rarity);
            return this;
        }
    }
}
