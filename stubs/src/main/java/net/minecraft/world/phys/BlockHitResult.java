// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): where a player's click met a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(Vec3 getLocation, BlockPos getBlockPos) {}
