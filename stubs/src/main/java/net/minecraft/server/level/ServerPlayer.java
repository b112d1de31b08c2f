// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a player on the server, with a connection to its client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** Where packets for this player's client go; the stand-in client sets it while it plays this player. */
    public Consumer<Object> connection = packet -> {};
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name, null);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public void sendSystemMessage(Component message) {
        super.sendSystemMessage(message);
        connection.accept(new ClientboundSystemChatPacket(message));
    }

    /** Makes the menu, writes its extra data and sends both to the client, which builds its side from the bytes. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        doCloseContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
        extraDataWriter.accept(data);
        containerMenu = menu;
        connection.accept(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName(), data));
        return OptionalInt.of(menu.containerId);
    }

    /** The menu closed on the client. */
    public void doCloseContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
