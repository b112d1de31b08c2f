// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the server's level, which ticks and sends changes to clients.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override public List<ServerPlayer> players() { return players; }

    /** Sends the block, and its block entity's update tag as a chunk does, to the players. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        super.setBlock(pos, state, flags);
        send(new ClientboundBlockUpdatePacket(pos, state));
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null) send(new ClientboundBlockEntityDataPacket(pos, blockEntity.getType(), blockEntity.getUpdateTag(registryAccess())));
        return true;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        ClientboundBlockEntityDataPacket packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) send(packet);
    }

    private void send(Object packet) {
        for (ServerPlayer player : List.copyOf(players)) player.connection.accept(packet);
    }

    /** One game tick: the time moves on, then each block entity with a ticker ticks. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : blockEntities()) {
            BlockState state = blockEntity.getBlockState();
            BlockEntityTicker ticker = state.getTicker(this, blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }
}
