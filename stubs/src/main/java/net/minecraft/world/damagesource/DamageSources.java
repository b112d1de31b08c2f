// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): makes a level's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource genericKill() { return new DamageSource("generic_kill", null, null); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player); }
}
