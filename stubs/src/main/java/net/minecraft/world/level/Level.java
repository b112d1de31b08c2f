// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a world's blocks and block entities, on one side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean isClientSide;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;

    protected Level(boolean isClientSide, RegistryAccess registryAccess) {
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }

    public abstract List<? extends Player> players();

    /** null where no block stands. */
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Sets the block; a block that is an EntityBlock gets a new block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) setBlockEntity(blockEntity);
        }
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /** Tells clients of a change at pos; the server side sends, the client side has no one to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
