/*
 * Tests what loading and server start leave behind, using the content mods TestGame loads. Loading
 * must leave the renrisquest registry entries and network payload ids. Server start must leave the
 * vanilla and modded mob pools, the target namespaces for modded items and the food pool. Each
 * test first calls TestGame.mc() so the game and its server exist before anything is queried.
 */
package com.bradevan.renrisquest;

import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.quest.FoodQuestData;
import com.bradevan.renrisquest.quest.ModItemQuestData;
import com.bradevan.renrisquest.quest.QuestData;
import com.bradevan.renrisquest.quest.QuestData.ScannedMob;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class LoadTest {
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("renrisquest", path); }

    @Test
    void loadingRegistersTheBoardItemsTypesAndPayloads() {
        TestGame.mc();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("quest_board")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("renriquest_board")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("quest_receipt")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("quest_board")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("quest_board")));
        // This covers four client-to-server payload ids and one server-to-client sync id. The
        // message argument names the id that failed.
        for (String p : List.of("accept_quest", "post_quest", "remove_quest", "deliver_quest")) {
            assertTrue(PayloadRegistrar.TO_SERVER.containsKey(id(p)), p);
        }
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(id("sync_quest_board")));
    }

    @Test
    void serverStartBuildsTheQuestPools() {
        TestGame.mc();
        // Collectors.toMap throws on a duplicate key, so this map also proves each vanilla entity
        // id appears once in the pool.
        Map<String, ScannedMob> vanilla = QuestData.getVanillaMobPool().stream().collect(Collectors.toMap(m -> m.entityId, m -> m));
        ScannedMob cow = vanilla.get("minecraft:cow");
        assertEquals(10.0, cow.score);
        assertEquals(10, cow.killCount);
        // The cow's reward may be either item, so the pool's choice between them is not fixed by
        // this test.
        assertTrue(Set.of("minecraft:leather", "minecraft:beef").contains(cow.rewardItemId));
        assertEquals(Set.of("minecraft:plains", "minecraft:savanna"), Set.copyOf(cow.biomes));
        // The bat, silverfish and armor stand must be left out of the vanilla pool.
        assertFalse(vanilla.containsKey("minecraft:bat") || vanilla.containsKey("minecraft:silverfish") || vanilla.containsKey("minecraft:armor_stand"));

        List<ScannedMob> modded = QuestData.getModdedMobPool();
        // The modded pool must hold exactly these two mobs, in this order, and its first entry is
        // the wraith.
        assertEquals(List.of("moremobs:frost_wraith", "moremobs:grizzly_bear"), modded.stream().map(m -> m.entityId).toList());
        // the wraith drops only to a player killer
        assertEquals(52.0, modded.get(0).score);
        assertEquals("moremobs:wraith_essence", modded.get(0).rewardItemId);
        assertEquals(64.0, modded.get(1).score);

        // containsAll rather than equals, so namespaces beyond these four may also be targets.
        assertTrue(ModItemQuestData.getTargetNamespaces().containsAll(Set.of("create", "mekanism", "createaddition", "moremobs")));
        assertTrue(FoodQuestData.getFoodPoolSize() > 0);
    }
}
