// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the client, with its level, player and screen, joined to
// an integrated server in the same process, as a single-player game is.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Minecraft {
    /** The window, in GUI pixels. */
    public static final int GUI_WIDTH = 520;
    public static final int GUI_HEIGHT = 340;

    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    private final MinecraftServer server;

    private Minecraft(MinecraftServer server) { this.server = server; }

    public static Minecraft getInstance() { return instance; }

    /** Loads the mods with the content mods chosen, starts the integrated server and joins it as the player. */
    public static Minecraft start(List<String> contentMods, String playerName) {
        ModLoader.load(Dist.CLIENT, contentMods);
        MinecraftServer server = new MinecraftServer();
        instance = new Minecraft(server);
        server.start();
        instance.level = new ClientLevel(server.registryAccess());
        instance.play(playerName);
        return instance;
    }

    public MinecraftServer getSingleplayerServer() { return server; }

    /** The client now plays that player, who joins if new, beside the one played before; the open screen closes. */
    public void play(String name) {
        boolean joins = server.overworld().players().stream().noneMatch(p -> p.getName().getString().equals(name));
        ServerPlayer serverPlayer = server.getOrAddPlayer(name);
        if (player != null) {
            if (screen != null) player.closeContainer();
            player.serverPlayer().connection = packet -> {};
            level.players().remove(player);
            ServerPlayer before = player.serverPlayer();
            if (joins) serverPlayer.setPos(before.getX(), before.getY(), before.getZ());
        }
        player = new LocalPlayer(level, serverPlayer);
        level.players().add(player);
        serverPlayer.connection = this::handlePacket;
    }

    private void handlePacket(Object packet) {
        if (packet instanceof ClientboundBlockUpdatePacket p) level.setBlock(p.pos(), p.state(), 3);
        else if (packet instanceof ClientboundBlockEntityDataPacket p) level.handleBlockEntityData(p);
        else if (packet instanceof ClientboundSystemChatPacket p) player.sendSystemMessage(p.content());
        else if (packet instanceof ClientboundOpenScreenPacket p) MenuScreens.create(p.type(), this, p.containerId(), p.title(), p.data());
        else if (packet instanceof PacketDistributor.Encoded p) PacketDistributor.receive(PayloadRegistrar.TO_CLIENT, p, player);
    }

    /** Calls removed() on the old screen, then sizes and initialises the new one. */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** One frame of the open screen, with the mouse at (mouseX, mouseY). */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (screen != null) screen.render(g, mouseX, mouseY, 0);
        return g;
    }

    /**
     * Draws the HUD: each layer is skipped when its RenderGuiLayerEvent.Pre is cancelled. Returns the layers drawn (the
     * stand-in's layers draw nothing).
     */
    public List<ResourceLocation> renderHud() {
        List<ResourceLocation> drawn = new ArrayList<>();
        for (ResourceLocation layer : VanillaGuiLayers.ORDER) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer)).isCanceled()) continue;
            drawn.add(layer);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer));
        }
        return drawn;
    }
}
