// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a biome, of which the stand-in keeps only the spawns.
package net.minecraft.world.level.biome;

import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public class Biome {
    private final ModifiableBiomeInfo info;

    public Biome(MobSpawnSettings spawns) { this.info = new ModifiableBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(spawns)); }

    public ModifiableBiomeInfo modifiableBiomeInfo() { return info; }
}
