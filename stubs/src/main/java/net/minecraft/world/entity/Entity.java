// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): something in a level, with a position.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    /** Where the entity stands; the stand-in moves no entity, so all stand at the origin. */
    private final double x = 0;
    private final double y = 0;
    private final double z = 0;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The stand-in's levels keep no entities, so there is nothing to remove the entity from. */
    public void discard() {}
}
