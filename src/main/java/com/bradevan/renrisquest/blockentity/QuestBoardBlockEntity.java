/*
 * Keeps one quest board's quest list, split by position into four sections (vanilla, modded mob,
 * CM, food), fills it when the block entity is built, and on server ticks replaces finished,
 * expired or empty slots once an hour of real time has passed. Each quest's board index is kept
 * equal to its list position, so a slot keeps its section when it is refilled. Every change is
 * saved with setChanged and sent out by syncToClient, as a block update and as a sorted-page
 * packet to players who have this board open. The whole list and the refresh time are stored in
 * NBT and reloaded from it.
 */
package com.bradevan.renrisquest.blockentity;

import com.bradevan.renrisquest.gui.QuestBoardMenu;
import com.bradevan.renrisquest.item.QuestReceiptItem;
import com.bradevan.renrisquest.network.packet.SyncQuestBoardPacket;
import com.bradevan.renrisquest.quest.QuestData;
import com.bradevan.renrisquest.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public class QuestBoardBlockEntity extends BlockEntity {

    public static final int PAGE_SIZE = 20;
    public static final int CM_PAGE_SIZE = 10;
    public static final int FOOD_PAGE_SIZE = 10;
    /**
     * 20 + 20 + 10 + 10 = 60, giving slots 0-19 vanilla, 20-39 modded mob, 40-49 CM and 50-59
     * food; newRandomQuest and the page getters both rely on this order.
     */
    public static final int MAX_QUESTS = PAGE_SIZE * 2 + CM_PAGE_SIZE + FOOD_PAGE_SIZE; // 60

    /**
     * One generator shared by every board.
     */
    private static final Random RANDOM = new Random();
    /** 刷新间隔：1小时（毫秒） */
    private static final long REFRESH_MILLIS = 60 * 60 * 1000L;

    private final List<QuestData> quests = new ArrayList<>();
    /**
     * Wall-clock milliseconds, not game time, and it is saved, so time while the world is closed
     * also counts toward the next refresh.
     */
    private long lastRefreshTime = 0;

    public QuestBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.QUEST_BOARD.get(), pos, state);
        // Every new instance starts with a full board; loadAdditional replaces it only when the
        // saved list is non-empty.
        generateAll();
        lastRefreshTime = System.currentTimeMillis();
    }

    private void generateAll() {
        quests.clear();
        quests.addAll(QuestData.generateVanillaPage(RANDOM));
        quests.addAll(QuestData.generateModdedPage(RANDOM));
        quests.addAll(QuestData.generateCMPage(RANDOM));
        quests.addAll(QuestData.generateFoodPage(RANDOM));
        assignBoardIndices();
    }

    private void assignBoardIndices() {
        for (int i = 0; i < quests.size(); i++) {
            quests.get(i).setBoardIndex(i);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, QuestBoardBlockEntity be) {
        // Only checks once every 20 game ticks.
        if (level.getGameTime() % 20 != 0) return;
        long now = System.currentTimeMillis();
        if (now - be.lastRefreshTime >= REFRESH_MILLIS) {
            be.refreshQuests();
            be.lastRefreshTime = now;
            be.setChanged();
            be.syncToClient();
        }
    }

    private void refreshQuests() {
        for (int i = 0; i < quests.size(); i++) {
            QuestData q = quests.get(i);
            // A slot is refilled in place with a quest from its own section, so the other slots
            // keep their positions.
            if (q.isCompleted() || q.isExpired() || q.isEmptySlot()) {
                // Only accepted quests can have receipts out, so only those mark receipts as
                // expired.
                if (q.isAccepted() && q.getQuestId() != null && level != null) {
                    invalidateReceiptsInWorld(q.getQuestId());
                }
                QuestData nq = newRandomQuest(i);
                nq.setBoardIndex(i);
                quests.set(i, nq);
            }
        }
        // Pads a short list, such as one loaded from an older save, up to 60, with each new slot
        // taking its section from its index.
        while (quests.size() < MAX_QUESTS) {
            QuestData nq = newRandomQuest(quests.size());
            nq.setBoardIndex(quests.size());
            quests.add(nq);
        }
    }

    private void invalidateReceiptsInWorld(String questId) {
        if (level == null || level.isClientSide) return;
        // Only online players' main inventory items are checked, so receipts held anywhere else
        // keep their state.
        for (Player player : level.players()) {
            for (ItemStack stack : player.getInventory().items) {
                if (!(stack.getItem() instanceof QuestReceiptItem)) continue;
                CustomData data = stack.get(DataComponents.CUSTOM_DATA);
                if (data == null) continue;
                // copyTag gives a copy, so the edited tag must be written back with stack.set
                // below or the change is lost.
                CompoundTag tag = data.copyTag();
                if (!questId.equals(tag.getString("questId"))) continue;
                tag.putBoolean("expired", true);
                tag.putString("expiredReason", "message.renrisquest.receipt.expired");
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }
    }

    private QuestData newRandomQuest(int index) {
        // Index 45, for example, fails the < 20 and < 40 checks but passes < 50, so it gets a CM
        // item quest.
        if (index < PAGE_SIZE) {
            // 原版区：~75%概率抽生物猎杀，~25%随机物品
            return RANDOM.nextInt(4) == 0
                ? QuestData.generateItemQuest(RANDOM)
                : QuestData.generateVanillaMobQuest(RANDOM);
        } else if (index < PAGE_SIZE * 2) {
            // Mob区：只出模组生物猎杀
            return QuestData.generateModdedMobQuest(RANDOM);
        } else if (index < PAGE_SIZE * 2 + CM_PAGE_SIZE) {
            // CM区：只出CM物品
            return QuestData.generateCMItemQuest(RANDOM);
        } else {
            // 食物区：取新生成食物页的第一个任务
            QuestData q = QuestData.generateFoodPage(RANDOM).get(0);
            // Falls back to a plain item quest if the first food page entry is null.
            return q != null ? q : QuestData.generateItemQuest(RANDOM);
        }
    }

    /** 按难度排序（xpMax升序，空格子排到末尾） */
    public List<QuestData> getVanillaQuests() { return sortByDifficulty(sub(0, PAGE_SIZE)); }
    /**
     * Each getter returns a sorted copy, so list positions here do not match slots; the board
     * index stored in each quest does.
     */
    public List<QuestData> getModdedQuests()  { return sortByDifficulty(sub(PAGE_SIZE, PAGE_SIZE * 2)); }
    public List<QuestData> getCMQuests()      { return sortByDifficulty(sub(PAGE_SIZE * 2, PAGE_SIZE * 2 + CM_PAGE_SIZE)); }
    public List<QuestData> getFoodQuests()    { return sortByDifficulty(sub(PAGE_SIZE * 2 + CM_PAGE_SIZE, MAX_QUESTS)); }

    /**
     * Sorts in place: empty slots go after real quests, and the rest go by getRewardXpMax, lowest
     * first.
     */
    private static List<QuestData> sortByDifficulty(List<QuestData> list) {
        list.sort((a, b) -> {
            if (a.isEmptySlot() != b.isEmptySlot()) return a.isEmptySlot() ? 1 : -1;
            return Integer.compare(a.getRewardXpMax(), b.getRewardXpMax());
        });
        return list;
    }

    private List<QuestData> sub(int from, int to) {
        // Both bounds are clamped to the list size, so a short list gives a shorter or empty
        // section; the copy keeps sorting from reordering the board itself.
        return new ArrayList<>(quests.subList(Math.min(from, quests.size()), Math.min(to, quests.size())));
    }

    /**
     * Returns the live list, so callers can change the board without setChanged or a sync.
     */
    public List<QuestData> getQuests() { return quests; }

    /**
     * Gives null for any index outside the list.
     */
    public QuestData getQuest(int i) { return i >= 0 && i < quests.size() ? quests.get(i) : null; }

    /**
     * The given quest is stored as is; its board index is not set here, and an out-of-range index
     * is ignored.
     */
    public void updateQuest(int i, QuestData q) {
        if (i >= 0 && i < quests.size()) { quests.set(i, q); setChanged(); syncToClient(); }
    }

    /**
     * Puts an empty placeholder in place instead of shrinking the list, so later slots keep their
     * indices and sections.
     */
    public boolean removeQuest(int i) {
        if (i >= 0 && i < quests.size()) {
            QuestData empty = QuestData.createEmpty();
            empty.setBoardIndex(i);
            quests.set(i, empty);
            setChanged();
            syncToClient();
            return true;
        }
        return false;
    }

    /**
     * Takes the first completed or empty slot; returns false when there is none.
     */
    public boolean addQuest(QuestData quest) {
        // Scans from slot 0, so a new quest takes the lowest free slot in any section, whatever
        // its kind.
        for (int i = 0; i < quests.size(); i++) {
            if (quests.get(i).isCompleted() || quests.get(i).isEmptySlot()) {
                quest.setBoardIndex(i);
                quests.set(i, quest);
                setChanged(); syncToClient();
                return true;
            }
        }
        return false;
    }

    private void syncToClient() {
        if (level != null && !level.isClientSide) {
            // Flag 3 sends the change to clients, which then get getUpdatePacket and so the tag
            // from getUpdateTag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            // Players with this board open get the new lists for their screen.
            SyncQuestBoardPacket sync = new SyncQuestBoardPacket(getVanillaQuests(), getModdedQuests(),
                    getCMQuests(), getFoodQuests(), QuestData.getModdedMobPool().size());
            for (Player player : level.players()) {
                // Only players whose open menu is a QuestBoardMenu for this exact position get the
                // packet.
                if (player instanceof ServerPlayer sp && sp.containerMenu instanceof QuestBoardMenu menu
                        && menu.getBoardPos().equals(worldPosition)) {
                    PacketDistributor.sendToPlayer(sp, sync);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider p) {
        super.saveAdditional(tag, p);
        ListTag list = new ListTag();
        for (QuestData q : quests) list.add(q.toNBT());
        tag.put("quests", list);
        tag.putLong("lastRefreshTime", lastRefreshTime);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider p) {
        super.loadAdditional(tag, p);
        if (tag.contains("quests")) {
            // 10 is the NBT compound tag type, so only compound entries are read.
            ListTag list = tag.getList("quests", 10);
            // An empty saved list keeps the quests built in the constructor.
            if (list.size() > 0) {
                quests.clear();
                for (int i = 0; i < list.size(); i++) quests.add(QuestData.fromNBT(list.getCompound(i), p));
                assignBoardIndices();
            }
        }
        // Without a saved time, the hour is counted from now.
        lastRefreshTime = tag.contains("lastRefreshTime") ? tag.getLong("lastRefreshTime") : System.currentTimeMillis();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider p) {
        CompoundTag t = super.getUpdateTag(p);
        // Puts the full quest list into the client update tag, so the client copy matches the
        // server.
        saveAdditional(t, p);
        return t;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
