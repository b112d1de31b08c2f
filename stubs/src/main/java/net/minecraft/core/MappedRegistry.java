// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a registry kept in maps, with an optional default entry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    /** With a default id, unknown ids give the default value and unknown values the default id. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        if (byId.containsKey(id.location())) throw new IllegalStateException("Duplicate id " + id.location() + " in " + key.location());
        byKey.put(id, value);
        byId.put(id.location(), value);
        ids.put(value, id.location());
        return new Holder.Reference<>(id, value);
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public ResourceLocation getKey(T value) { return ids.getOrDefault(value, defaultId); }
    @Override public T get(ResourceLocation id) { return byId.containsKey(id) ? byId.get(id) : defaultId == null ? null : byId.get(defaultId); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() { return byKey.entrySet(); }
}
