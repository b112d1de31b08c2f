// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the parameters a kind of loot roll needs.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {}
