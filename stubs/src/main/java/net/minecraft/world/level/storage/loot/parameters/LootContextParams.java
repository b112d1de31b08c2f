// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the loot parameters of a mob's death.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only four parameters; the game's class also defines others, such as the tool and the block
 * state.
 */
public final class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>("this_entity");
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>("origin");
    public static final LootContextParam<DamageSource> DAMAGE_SOURCE = new LootContextParam<>("damage_source");
    public static final LootContextParam<Player> LAST_DAMAGE_PLAYER = new LootContextParam<>("last_damage_player");

    private LootContextParams() {}
}
