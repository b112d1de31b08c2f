// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a count of an item, with its own data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || count <= 0
                || BuiltInRegistries.ITEM.getKey(item).equals(ResourceLocation.fromNamespaceAndPath("minecraft", "air"));
    }

    public Item getItem() { return isEmpty() ? BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", "air")) : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int by) { setCount(count + by); }
    public void shrink(int by) { setCount(count - by); }
    /**
     * Reads only the item's field; the game reads the stack's max stack size component.
     */
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getDefaultMaxStackSize(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (components.containsKey(type)) return (T) components.get(type);
        // The stack's own value wins, else the item's; the game also lets a stack remove an item
        // component.
        return isEmpty() ? null : item.components().get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return this == EMPTY ? null : (T) components.put(type, value);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public Component getHoverName() { return getItem().getName(this); }

    /** The name in brackets, as chat shows an item. */
    public Component getDisplayName() { return Component.literal("[").append(getHoverName()).append(Component.literal("]")); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
