// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("attribute.name.generic.max_health", 20.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("attribute.name.generic.attack_damage", 2.0));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute("attribute.name.generic.armor", 0.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("attribute.name.generic.movement_speed", 0.7));

    private Attributes() {}

    /**
     * The game's Attributes has no byName, and its attributes are registered holders, not direct
     * ones as here.
     */
    public static Holder<Attribute> byName(String name) {
        return switch (name) {
            case "max_health" -> MAX_HEALTH;
            case "attack_damage" -> ATTACK_DAMAGE;
            case "armor" -> ARMOR;
            case "movement_speed" -> MOVEMENT_SPEED;
            default -> throw new IllegalArgumentException("Unknown attribute " + name);
        };
    }
}
