// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a named value a loot roll may use.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {}
