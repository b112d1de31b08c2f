// Stand-in for NeoForge 21.1 (stubs/, not the real one): a biome's settings after biome modifiers.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    private final BiomeInfo info;

    public ModifiableBiomeInfo(BiomeInfo info) { this.info = info; }

    public BiomeInfo get() { return info; }

    public record BiomeInfo(MobSpawnSettings mobSpawnSettings) {}
}
