// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the server's data-driven registries (biomes).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * Only registry(key) is offered here; the game's interface also has registryOrThrow and
 * registries().
 */
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    interface Frozen extends RegistryAccess {}

    @SuppressWarnings("unchecked")
    record ImmutableRegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) implements Frozen {
        @Override
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }
    }
}
