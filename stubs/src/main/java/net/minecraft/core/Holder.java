// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a reference to a registry value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {}

    /** A value registered under a key. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {}
}
