/*
 * Mod entry point. The constructor attaches the block, item, block-entity and menu deferred
 * registers and the ModNetwork handler class to the mod bus. It wires ModEvents only when running
 * on the client. It also adds a game-bus listener that builds the quest pools from the live server
 * once the server has started.
 */
package com.bradevan.renrisquest;

import com.bradevan.renrisquest.event.ModEvents;
import com.bradevan.renrisquest.network.ModNetwork;
import com.bradevan.renrisquest.quest.FoodQuestData;
import com.bradevan.renrisquest.quest.ModItemQuestData;
import com.bradevan.renrisquest.quest.QuestData;
import com.bradevan.renrisquest.registry.ModBlockEntities;
import com.bradevan.renrisquest.registry.ModBlocks;
import com.bradevan.renrisquest.registry.ModItems;
import com.bradevan.renrisquest.registry.ModMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

@Mod("renrisquest")
public class RenrisQuest {

    public RenrisQuest(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        modBus.register(ModNetwork.class);
        // FMLEnvironment.dist is the physical side, so a dedicated server never calls
        // ModEvents.register.
        if (FMLEnvironment.dist.isClient()) {
            ModEvents.register(modBus);
        }
        // This goes on the game event bus, not the mod bus, because ServerStartedEvent is fired
        // there.
        NeoForge.EVENT_BUS.addListener(RenrisQuest::onServerStarted);
    }

    /**
     * The quest pools are built from the server's registries, recipes and loot tables once it has started.
     */
    private static void onServerStarted(ServerStartedEvent event) {
        // The three builders run in this order on every server start, each reading from the same
        // server instance.
        QuestData.scanAllEntities(event.getServer());
        ModItemQuestData.buildDepthMap(event.getServer());
        FoodQuestData.build(event.getServer());
    }
}
