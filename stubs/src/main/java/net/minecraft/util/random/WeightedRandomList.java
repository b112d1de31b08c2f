// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a list of weighted entries.
package net.minecraft.util.random;

import java.util.List;

public record WeightedRandomList<E>(List<E> unwrap) {}
