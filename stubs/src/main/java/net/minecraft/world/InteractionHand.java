// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): which hand a player uses.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
