// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): something in a level, with a position.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    /** Where the entity stands: the origin, until the console's player walks up to a block. */
    private double x;
    private double y;
    private double z;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The stand-in's levels keep no entities, so there is nothing to remove the entity from. */
    public void discard() {}
}
