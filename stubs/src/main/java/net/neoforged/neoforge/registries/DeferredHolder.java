// Stand-in for NeoForge 21.1 (stubs/, not the real one): a registry entry that is filled when its registry registers.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registry, id));
    }

    public ResourceKey<R> getKey() { return key; }

    /** Throws until the registry has registered. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry object not present: " + key.location());
        return value;
    }

    void bind(T value) { this.value = value; }
}
