// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): what dealt damage: the credited entity and the direct one.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity getEntity, Entity getDirectEntity) {}
