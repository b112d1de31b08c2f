/*
 * Tests the board entity's refresh and page order by editing its saved tag directly. place() takes
 * the update tag and its quest list, and a test edits entries. loadAndTick then loads a copy with
 * lastRefreshTime set a chosen age in the past and runs 20 server ticks so serverTick can act.
 * assertSection checks that a slot's quest fits the section its index falls in and that it knows
 * its own index.
 */
package com.bradevan.renrisquest.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.TestGame;
import com.bradevan.renrisquest.quest.ModItemQuestData;
import com.bradevan.renrisquest.quest.QuestData;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QuestBoardBlockEntityTest {
    private static final long HOUR = 3_600_000L;
    private QuestBoardBlockEntity be;
    private CompoundTag tag;
    private ListTag list;

    @BeforeAll
    static void load() { TestGame.mc(); }

    private void place() {
        be = TestGame.board(TestGame.place());
        tag = be.getUpdateTag(TestGame.level().registryAccess());
        // 10 is the NBT compound tag id, so the list is read as compound entries.
        list = tag.getList("quests", 10);
    }

    private List<String> ids() { return be.getQuests().stream().map(QuestData::getQuestId).toList(); }

    private void loadAndTick(long refreshAge) {
        // Only the board-level refresh time is backdated; each quest keeps the generatedTime saved
        // in its entry.
        tag.putLong("lastRefreshTime", System.currentTimeMillis() - refreshAge);
        // A copy is loaded so the test's tag stays editable, and the same tag can be loaded again
        // with another age.
        be.loadWithComponents(tag.copy(), TestGame.level().registryAccess());
        for (int i = 0; i < 20; i++) TestGame.mc().getSingleplayerServer().tickServer();
    }

    private static boolean in(List<QuestData.ScannedMob> pool, QuestData q) {
        return q.getQuestType() == QuestData.QuestType.MOB && pool.stream().anyMatch(m -> m.entityId.equals(q.getTargetMobId()));
    }

    private void assertSection(int i) {
        QuestData q = be.getQuest(i);
        String ns = q.getDeliveryItemId().split(":")[0];
        boolean item = q.getQuestType() == QuestData.QuestType.ITEM;
        // Sections by index are 0–19 vanilla mob or minecraft item, 20–39 modded mob, 40–49 item
        // from a target namespace, and 50–59 food item. For example, slot 45 falls to the third
        // branch.
        assertTrue(i < 20 ? in(QuestData.getVanillaMobPool(), q) || item && ns.equals("minecraft")
                : i < 40 ? in(QuestData.getModdedMobPool(), q)
                : i < 50 ? item && ModItemQuestData.getTargetNamespaces().contains(ns)
                : item && q.getDeliveryItem().get(DataComponents.FOOD) != null, "slot " + i);
        assertEquals(i, q.getBoardIndex());
    }

    @Test
    void refreshFillsShortListBySection() {
        place();
        List<String> ids = ids().subList(0, 5);
        ListTag five = new ListTag();
        five.addAll(list.subList(0, 5));
        tag.put("quests", five);
        loadAndTick(HOUR);
        assertEquals(ids, ids().subList(0, 5));
        assertEquals(60, be.getQuests().size());
        for (int i = 5; i < 60; i++) assertSection(i);
    }

    @Test
    void refreshReplacesOnlyDoneExpiredOrEmpty() {
        place();
        list.getCompound(0).putBoolean("accepted", true);
        list.getCompound(25).putBoolean("completed", true);
        list.getCompound(45).putBoolean("accepted", true);
        list.getCompound(45).putLong("generatedTime", System.currentTimeMillis() - HOUR);
        list.getCompound(55).putBoolean("emptySlot", true);
        List<String> ids = ids();
        loadAndTick(HOUR - 60_000);
        assertTrue(be.getQuest(25).isCompleted());
        loadAndTick(HOUR);
        for (int i = 0; i < 60; i++) {
            boolean replaced = i == 25 || i == 45 || i == 55;
            assertEquals(!replaced, ids.get(i).equals(be.getQuest(i).getQuestId()), "slot " + i);
            if (replaced) assertSection(i);
        }
        assertTrue(be.getQuest(0).isAccepted());
    }

    @Test
    void pagesSortByXpEmptyLastStable() {
        place();
        for (int i = 0; i < 20; i++) {
            list.getCompound(i).putInt("rewardXpMax", i == 4 || i == 9 ? 10 : 1000 - i);
            list.getCompound(i).putBoolean("emptySlot", i == 2 || i == 7);
        }
        loadAndTick(0);
        assertEquals(List.of(4, 9, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 8, 6, 5, 3, 1, 0, 7, 2),
                be.getVanillaQuests().stream().map(QuestData::getBoardIndex).toList());
        // Sorting a page does not move quests in the board itself: slot 2 still reports index 2.
        assertEquals(2, be.getQuest(2).getBoardIndex());
    }
}
