// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the kinds of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet ENTITY = new LootContextParamSet(
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE));

    private LootContextParamSets() {}
}
