// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a mob attribute such as max health.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) {}
