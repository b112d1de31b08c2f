// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a registry of game objects by id.
package net.minecraft.core;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
