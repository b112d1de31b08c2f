// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): what saving and loading may look registries up in.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
