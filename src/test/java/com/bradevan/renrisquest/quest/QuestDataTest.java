/*
 * Tests QuestData's rank letters from score, xp or depth, along with xp rolls and expiry after an
 * hour. It also covers the NBT round trip and defaults, the makeup of each generated page, the
 * fallback when the mob pools are empty, and mob scanning from attributes and loot. walk() maps a
 * series of values to rank letters and compares them as one string, so one assert covers every
 * tier and boundary. The game is loaded once before all tests.
 */
package com.bradevan.renrisquest.quest;

import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.TestGame;
import com.bradevan.renrisquest.quest.QuestData.QuestType;
import com.bradevan.renrisquest.quest.QuestData.ScannedMob;
import java.util.*;
import java.util.function.*;
import java.util.stream.IntStream;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QuestDataTest {
    @BeforeAll
    static void load() { TestGame.mc(); }

    private static void walk(String expected, DoubleFunction<String> rank, double... values) {
        StringBuilder got = new StringBuilder();
        for (double v : values) got.append(rank.apply(v));
        assertEquals(expected, got.toString());
    }

    private static QuestData quest(QuestType type, double score, int xpMax) {
        QuestData q = new QuestData();
        q.setQuestType(type);
        q.setDifficultyScore(score);
        q.setRewardXpMax(xpMax);
        return q;
    }

    @Test
    void rankTiersIncludeTheirLowerBound() {
        // Each bound is paired with a value just below it: mobRank gives S from 500, A from 200, B
        // from 100, C from 50, D from 25, E from 12, and F below that.
        walk("SAABBCCDDEEF", QuestData::mobRank, 500, 499.9, 200, 199.9, 100, 99.9, 50, 49.9, 25, 24.9, 12, 11.9);
        // itemRank bounds are 3000, 1200, 700, 400, 200 and 100, in the same order.
        walk("SAABBCCDDEEF", x -> QuestData.itemRank((int) x), 3000, 2999, 1200, 1199, 700, 699, 400, 399, 200, 199, 100, 99);
        // depthRank gives S for 5 and up, A for 4, B for 3, C for 2, D for 1, and E for both 0 and
        // -1.
        walk("SSABCDEE", x -> QuestData.depthRank((int) x), 9, 5, 4, 3, 2, 1, 0, -1);
    }

    @Test
    void questRankOfMobsUsesScoreElseXpTiers() {
        // A mob score of 100 ranks B, as mobRank(100) does.
        assertEquals("B", quest(QuestType.MOB, 100, 0).getRank());
        // With score 0, mob rank falls back to max xp: S from 1600, A from 800, B from 600, C from
        // 500, D from 400, E from 300, and F below that.
        walk("SAABBCCDDEEF", x -> quest(QuestType.MOB, 0, (int) x).getRank(), 1600, 1599, 800, 799, 600, 599, 500, 499, 400, 399, 300, 299);
        // An item quest with max xp 400 is C, the itemRank letter, not the D that the mob xp tiers
        // would give.
        assertEquals("C", quest(QuestType.ITEM, 0, 400).getRank());
    }

    @Test
    void xpRollCoversMinToMaxElseMin() {
        QuestData q = quest(QuestType.MOB, 0, 200);
        q.setRewardXpMin(30);
        Random r = new Random(7);
        var rolls = IntStream.generate(() -> q.rollXpReward(r)).limit(3000).summaryStatistics();
        // 3000 rolls between 30 and 200 hit both ends, so both bounds are reachable.
        assertEquals(List.of(30, 200), List.of(rolls.getMin(), rolls.getMax()));
        q.setRewardXpMin(250);
        // A min above the max (250 over 200) yields the min.
        assertEquals(250, q.rollXpReward(r));
    }

    @Test
    void questExpiresAfterOneHour() {
        QuestData q = new QuestData();
        // 3,590,000 ms is 59 min 50 s, which is not yet expired; 10 s older, the quest is a full
        // hour old and expired.
        q.setGeneratedTime(System.currentTimeMillis() - 3_590_000L);
        assertFalse(q.isExpired());
        q.setGeneratedTime(q.getGeneratedTime() - 10_000L);
        assertTrue(q.isExpired());
    }

    @Test
    void nbtRoundTripAndDefaults() {
        QuestData q = QuestData.generateVanillaMobQuest(new Random(1));
        q.setAcceptorName("Bob");
        q.setAccepted(true);
        q.setCompleted(true);
        q.setEmptySlot(true);
        q.setBoardIndex(7);
        QuestData back = QuestData.fromNBT(q.toNBT(), null);
        // Tags are compared after re-encoding the copy; biomes are checked again on their own.
        assertEquals(q.toNBT(), back.toNBT());
        assertEquals(q.getSpawnBiomes(), back.getSpawnBiomes());
        // An empty tag gives a generated time within the last minute, board index -1, type ITEM,
        // no biomes and no acceptor.
        QuestData bare = QuestData.fromNBT(new CompoundTag(), null);
        assertTrue(System.currentTimeMillis() - bare.getGeneratedTime() < 60_000);
        assertEquals(List.of(-1, QuestType.ITEM, List.of()), List.of(bare.getBoardIndex(), bare.getQuestType(), bare.getSpawnBiomes()));
        assertNull(bare.getAcceptorName());
    }

    private static Predicate<QuestData> in(List<ScannedMob> pool) {
        return q -> q.getQuestType() == QuestType.MOB && pool.stream().anyMatch(m -> m.entityId.equals(q.getTargetMobId()));
    }

    private static Predicate<QuestData> item(Predicate<String> id) {
        return q -> q.getQuestType() == QuestType.ITEM && id.test(q.getDeliveryItemId());
    }

    /**
     * Returns [page size, number of quests matching kind].
     */
    private static List<Long> count(List<QuestData> page, Predicate<QuestData> kind) {
        return List.of((long) page.size(), page.stream().filter(kind).count());
    }

    @Test
    void pagesHoldTheirSectionsQuests() {
        List<QuestData> v = QuestData.generateVanillaPage(new Random(1));
        // The vanilla page holds 20 quests: 3 vanilla item quests and 17 mobs from the vanilla
        // pool.
        assertEquals(List.of(20L, 3L), count(v, item(id -> id.startsWith("minecraft:"))));
        assertEquals(List.of(20L, 17L), count(v, in(QuestData.getVanillaMobPool())));
        Predicate<QuestData> target = item(id -> ModItemQuestData.getTargetNamespaces().contains(id.split(":")[0]));
        List<QuestData> modded = QuestData.generateModdedPage(new Random(2));
        long items = count(modded, target).get(1);
        // The modded page has 1 to 8 target-namespace item quests and fills the rest of its 20
        // with modded-pool mobs.
        assertTrue(items >= 1 && items <= 8);
        assertEquals(List.of(20L, 20 - items), count(modded, in(QuestData.getModdedMobPool())));
        // The CM and food pages each hold 10 quests, either all target-namespace items or all
        // items with a food component.
        assertEquals(List.of(10L, 10L), count(QuestData.generateCMPage(new Random(3)), target));
        assertEquals(List.of(10L, 10L), count(QuestData.generateFoodPage(new Random(3)),
                item(id -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)).components().has(DataComponents.FOOD))));
    }

    @Test
    void moddedMobQuestFallsBackToVanillaThenItem() {
        List<ScannedMob> modded = QuestData.getModdedMobPool(), vanilla = QuestData.getVanillaMobPool();
        // The getters hand back the live pool lists, which this test clears; the copies restore
        // them in finally so that other tests see full pools.
        List<ScannedMob> modCopy = List.copyOf(modded), vanCopy = List.copyOf(vanilla);
        try {
            modded.clear();
            // With no modded mobs, the quest targets a vanilla-pool mob; with neither pool, it
            // becomes an item quest.
            assertTrue(in(vanilla).test(QuestData.generateModdedMobQuest(new Random(4))));
            vanilla.clear();
            assertEquals(QuestType.ITEM, QuestData.generateModdedMobQuest(new Random(4)).getQuestType());
        } finally {
            modded.clear();
            modded.addAll(modCopy);
            vanilla.clear();
            vanilla.addAll(vanCopy);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ScannedMob scan(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        EntityType type = BuiltInRegistries.ENTITY_TYPE.get(rl);
        ScannedMob m = null;
        // Retries build up to 200 times until it returns a mob; null after all tries means the mob
        // is rejected.
        for (int i = 0; i < 200 && m == null; i++) m = ScannedMob.build(rl, type, DefaultAttributes.getSupplier(type), TestGame.level());
        return m;
    }

    private static void assertMob(String id, String expected, String... loot) {
        ScannedMob m = scan(id);
        // Checked as one string: score, kill count, min xp, max xp, reward count and biome count;
        // the reward item may be any listed id.
        assertEquals(expected, List.of(m.score, m.killCount, m.xpMin, m.xpMax, m.rewardCount, m.biomes.size()).toString());
        assertTrue(List.of(loot).contains(m.rewardItemId), m.rewardItemId);
    }

    @Test
    void scannedMobScoresFromAttributesAndLoot() {
        // Zombie has score 36, 5 kills, 360-720 xp, 16 rewards and 8 biomes; here and for
        // frost_wraith, max xp is twice min.
        assertMob("minecraft:zombie", "[36.0, 5, 360, 720, 16, 8]", "minecraft:rotten_flesh", "minecraft:iron_ingot");
        assertMob("moremobs:frost_wraith", "[52.0, 3, 312, 624, 10, 2]", "moremobs:wraith_essence");
        // Silverfish never gives a mob in 200 tries.
        assertNull(scan("minecraft:silverfish"));
    }

    @Test
    void poolsSkipExcludedAndLootlessMobs() {
        // substring(10) drops the "minecraft:" prefix.
        List<String> vanilla = QuestData.getVanillaMobPool().stream().map(m -> m.entityId.substring(10)).toList();
        assertTrue(vanilla.containsAll(List.of("cow", "pig", "sheep", "chicken")));
        assertTrue(Collections.disjoint(vanilla, List.of("bat", "armor_stand", "silverfish", "player")));
        // The modded pool is exactly these two mobs, in this order.
        assertEquals("[moremobs:frost_wraith, moremobs:grizzly_bear]", QuestData.getModdedMobPool().stream().map(m -> m.entityId).toList().toString());
    }
}
