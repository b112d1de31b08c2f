// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): which mobs spawn in a biome, by category.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    public MobSpawnSettings(Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) { this.spawners = Map.copyOf(spawners); }

    public Set<MobCategory> getSpawnerTypes() { return spawners.keySet(); }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, new WeightedRandomList<>(List.of()));
    }

    /**
     * Keeps only the type; the game's entry also has a weight and a group size range.
     */
    public static class SpawnerData {
        public final EntityType<?> type;

        public SpawnerData(EntityType<?> type) { this.type = type; }
    }
}
