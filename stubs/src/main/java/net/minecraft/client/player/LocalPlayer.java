// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the client's own player, linked to its server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
        permissionLevel = serverPlayer.permissionLevel;
    }

    /** The server side of this player, as the connection reaches it. */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    /** Closes the menu on both sides and the screen. */
    @Override
    public void closeContainer() {
        serverPlayer.doCloseContainer();
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
