// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): an NBT value that holds others.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    Tag copy();
}
