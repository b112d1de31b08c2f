// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the integrated server, with one level.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final RegistryAccess.Frozen registryAccess = Bootstrap.registryAccess();
    private final RecipeManager recipeManager = new RecipeManager(Bootstrap.recipes());
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder(Bootstrap.lootTables());
    private ServerLevel overworld;

    /** Makes the overworld, then posts ServerStartedEvent on the game bus. */
    public void start() {
        overworld = new ServerLevel(this);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerLevel overworld() { return overworld; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    /** The player of that name, who joins the overworld if new. */
    public ServerPlayer getOrAddPlayer(String name) {
        for (ServerPlayer player : overworld.players()) if (player.getName().getString().equals(name)) return player;
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        overworld.players().add(player);
        return player;
    }

    public void tickServer() { overworld.tick(); }
}
