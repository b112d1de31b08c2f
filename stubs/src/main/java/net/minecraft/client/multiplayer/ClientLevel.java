// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the client's copy of the level, kept by the server's packets.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(RegistryAccess registryAccess) { super(true, registryAccess); }

    @Override public List<Player> players() { return players; }

    /** Loads the server's tag into the block entity at that place. */
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType()) blockEntity.loadWithComponents(packet.getTag(), registryAccess());
    }
}
