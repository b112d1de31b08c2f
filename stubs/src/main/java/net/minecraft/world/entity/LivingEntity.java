// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a mob or player that can die.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    /** Posts LivingDeathEvent; a cancelled death leaves the entity alive. */
    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) discard();
    }
}
