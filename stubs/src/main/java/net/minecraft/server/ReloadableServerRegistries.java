// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the server's data-pack registries (loot tables).
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    public record Holder(Map<ResourceKey<LootTable>, LootTable> lootTables) {
        /** LootTable.EMPTY for an unknown key. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key, LootTable.EMPTY); }
    }
}
