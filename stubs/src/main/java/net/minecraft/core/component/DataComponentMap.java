// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): an item's default data components.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentMap(Map<DataComponentType<?>, Object> values) {
    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }
}
