/*
 * Container menu that carries a quest board's four quest lists and a modded-mob pool size from the
 * server to the client, with no item slots. On the server, the constructor that takes a `BlockPos`
 * copies the lists from the board's block entity. `writeExtraData` serialises a position, the four
 * lists and the pool size into the opening buffer. The buffer constructor reads them back on the
 * client in exactly that order, through the paired `writeQuest`/`readQuest`. Page numbers 0–3
 * select a list, and `globalIndex` turns a position within a page into the board's flat index.
 */
package com.bradevan.renrisquest.gui;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.quest.QuestData;
import com.bradevan.renrisquest.registry.ModMenuTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * QuestBoardMenu — container menu for the quest board UI.
 *
 * Quests are sent to the client in the menu's opening buffer.
 *
 * Page indices (offset into the global board index):
 *   0 = Vanilla quests     (from 0)
 *   1 = Modded quests      (from 20)
 *   2 = CM quests          (from 40)
 *   3 = Food quests        (from 50)
 */
public class QuestBoardMenu extends AbstractContainerMenu {

    /**
     * This position is read from the buffer on the client and is what `stillValid` measures
     * distance against.
     */
    private final BlockPos boardPos;
    private final Level level;

    // ── Quest lists per page ──
    private List<QuestData> vanillaQuests = new ArrayList<>();
    private List<QuestData> moddedQuests = new ArrayList<>();
    private List<QuestData> cmQuests = new ArrayList<>();
    private List<QuestData> foodQuests = new ArrayList<>();
    /**
     * The number of entries in `QuestData.getModdedMobPool()` at the moment the server opened the
     * menu; it stays 0 if no board was found.
     */
    private int moddedMobPoolSize = 0; // سایز pool موجودات مود

    // ═══════════════════════════════════════════════════════════════
    //  Constructors
    // ═══════════════════════════════════════════════════════════════

    /**
     * Server-side constructor. Quests are copied from the board's block entity.
     */
    public QuestBoardMenu(int windowId, Inventory playerInv, BlockPos pos) {
        // On the client side this constructor loads nothing, and the lists stay empty.
        super(ModMenuTypes.QUEST_BOARD_MENU.get(), windowId);
        this.boardPos = pos;
        this.level = playerInv.player.level();

        // Load quests from BE on server
        if (!level.isClientSide) {
            // If the block at `pos` is not a quest board, all four lists stay empty and the pool
            // size stays 0.
            if (level.getBlockEntity(pos) instanceof QuestBoardBlockEntity be) {
                // Each list is a new `ArrayList`, so adding or removing entries here leaves the
                // block entity's lists untouched, but the `QuestData` objects themselves are
                // shared.
                this.vanillaQuests = new ArrayList<>(be.getVanillaQuests());
                this.moddedQuests = new ArrayList<>(be.getModdedQuests());
                this.cmQuests = new ArrayList<>(be.getCMQuests());
                this.foodQuests = new ArrayList<>(be.getFoodQuests());
                this.moddedMobPoolSize = QuestData.getModdedMobPool().size();
            }
        }
    }

    /**
     * Client-side constructor. Quests are read from the opening buffer.
     */
    public QuestBoardMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        super(ModMenuTypes.QUEST_BOARD_MENU.get(), windowId);
        // The read order must match `writeExtraData`: position, vanilla, modded, cm, food, then
        // the pool size.
        this.boardPos = buf.readBlockPos();
        this.level = playerInv.player.level();

        this.vanillaQuests = readQuestList(buf, playerInv);
        this.moddedQuests = readQuestList(buf, playerInv);
        this.cmQuests = readQuestList(buf, playerInv);
        this.foodQuests = readQuestList(buf, playerInv);
        this.moddedMobPoolSize = buf.readInt();
    }

    // ═══════════════════════════════════════════════════════════════
    //  Buffer helpers
    // ═══════════════════════════════════════════════════════════════

    /**
     * Write a single quest to the buffer.
     */
    private static void writeQuest(FriendlyByteBuf buf, QuestData q) {
        // The field order here and in `readQuest` must match one for one, because the buffer has
        // no field tags.
        buf.writeUtf(q.getQuestId());
        buf.writeUtf(q.getQuestType().name());
        // The two names may be null; they are sent as empty strings and `readQuest` turns empty
        // back into null.
        buf.writeUtf(nullToEmpty(q.getPosterName()));
        buf.writeUtf(nullToEmpty(q.getAcceptorName()));
        buf.writeBoolean(q.isAccepted());
        buf.writeBoolean(q.isCompleted());
        buf.writeUtf(q.getDeliveryItemId());
        buf.writeInt(q.getRequiredAmount());
        buf.writeUtf(q.getRewardItemId());
        buf.writeInt(q.getRewardAmount());
        buf.writeInt(q.getRewardXpMin());
        buf.writeInt(q.getRewardXpMax());
        buf.writeLong(q.getGeneratedTime());
        buf.writeUtf(nullToEmpty(q.getTargetMobId()));
        buf.writeUtf(nullToEmpty(q.getTargetMobName()));
        // The score picks a mob quest's rank on the client.
        buf.writeDouble(q.getDifficultyScore());
        // Serialize biome list as comma-separated
        List<String> biomes = q.getSpawnBiomes();
        // Biome ids travel as one comma-joined string, so they survive the round trip only while
        // no id contains a comma. A null list is sent the same way as an empty one.
        buf.writeUtf(biomes != null ? String.join(",", biomes) : "");
        buf.writeInt(q.getBoardIndex());
        buf.writeBoolean(q.isEmptySlot());
    }

    private static QuestData readQuest(FriendlyByteBuf buf, Inventory playerInv) {
        QuestData q = new QuestData();
        q.setQuestId(buf.readUtf());
        // `valueOf` throws if the name does not match a `QuestType` constant.
        q.setQuestType(QuestData.QuestType.valueOf(buf.readUtf()));
        q.setPosterName(emptyToNull(buf.readUtf()));
        q.setAcceptorName(emptyToNull(buf.readUtf()));
        q.setAccepted(buf.readBoolean());
        q.setCompleted(buf.readBoolean());
        q.setDeliveryItemId(buf.readUtf());
        q.setRequiredAmount(buf.readInt());
        q.setRewardItemId(buf.readUtf());
        q.setRewardAmount(buf.readInt());
        q.setRewardXpMin(buf.readInt());
        q.setRewardXpMax(buf.readInt());
        q.setGeneratedTime(buf.readLong());
        q.setTargetMobId(buf.readUtf());
        q.setTargetMobName(buf.readUtf());
        q.setDifficultyScore(buf.readDouble());
        String biomesStr = buf.readUtf();
        // An empty string becomes an empty mutable list rather than a list holding one empty id.
        q.setSpawnBiomes(biomesStr.isEmpty()
            ? new ArrayList<>()
            : new ArrayList<>(java.util.Arrays.asList(biomesStr.split(","))));
        q.setBoardIndex(buf.readInt());
        q.setEmptySlot(buf.readBoolean());
        return q;
    }

    private static void writeQuestList(FriendlyByteBuf buf, List<QuestData> list) {
        // A count prefix lets `readQuestList` know how many quests follow.
        buf.writeInt(list.size());
        for (QuestData q : list) writeQuest(buf, q);
    }

    private static List<QuestData> readQuestList(FriendlyByteBuf buf, Inventory inv) {
        int size = buf.readInt();
        List<QuestData> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(readQuest(buf, inv));
        return list;
    }

    private static String nullToEmpty(String s) { return s != null ? s : ""; }
    /**
     * The argument must be non-null; buffer strings never are.
     */
    private static String emptyToNull(String s) { return s.isEmpty() ? null : s; }

    /**
     * Write the board position and all quest lists, in the order the
     * client-side constructor reads them.
     */
    public static void writeExtraData(FriendlyByteBuf buf,
                                       BlockPos pos,
                                       List<QuestData> vanilla, List<QuestData> modded,
                                       List<QuestData> cm, List<QuestData> food, int moddedPoolSize) {
        // Server code must call this with the same lists that the menu should show, because the
        // client builds its menu only from these bytes.
        buf.writeBlockPos(pos);
        writeQuestList(buf, vanilla);
        writeQuestList(buf, modded);
        writeQuestList(buf, cm);
        writeQuestList(buf, food);
        buf.writeInt(moddedPoolSize);
    }

    // ═══════════════════════════════════════════════════════════════
    //  Accessors
    // ═══════════════════════════════════════════════════════════════

    public BlockPos getBoardPos()             { return boardPos; }

    public int getModdedMobPoolSize()         { return moddedMobPoolSize; }
    public void setModdedMobPoolSize(int s)   { this.moddedMobPoolSize = s; }

    public List<QuestData> getVanillaQuests() { return vanillaQuests; }
    public List<QuestData> getModdedQuests()  { return moddedQuests; }
    public List<QuestData> getCMQuests()      { return cmQuests; }

    /** Get quests for a given page (0=vanilla, 1=modded, 2=cm, 3=food) */
    public List<QuestData> getPageQuests(int page) {
        // Any page number other than 1–3, negative ones included, falls back to the vanilla list.
        return switch (page) {
            case 1 -> moddedQuests;
            case 2 -> cmQuests;
            case 3 -> foodQuests;
            default -> vanillaQuests;
        };
    }

    /**
     * The setters replace the list reference, so code still holding the old list no longer sees
     * what the menu shows.
     */
    public void setVanillaQuests(List<QuestData> quests) { this.vanillaQuests = quests; }

    public void setModdedQuests(List<QuestData> quests) { this.moddedQuests = quests; }

    public void setCMQuests(List<QuestData> quests) { this.cmQuests = quests; }

    public List<QuestData> getFoodQuests()      { return foodQuests; }
    public void setFoodQuests(List<QuestData> q) { this.foodQuests = q; }

    /** Map from (pageIndex, pageLocalIndex) to global BE index */
    public static int globalIndex(int page, int pageLocalIndex) {
        // For example, page 1 local index 3 maps to 23, and page 2 local index 5 maps to 45.
        // Global indices stay distinct only while vanilla holds at most 20, modded at most 20 and
        // cm at most 10 entries.
        return switch (page) {
            case 1 -> 20 + pageLocalIndex;
            case 2 -> 40 + pageLocalIndex;
            case 3 -> 50 + pageLocalIndex;
            default -> pageLocalIndex;
        };
    }

    // ═══════════════════════════════════════════════════════════════
    //  AbstractContainerMenu overrides
    // ═══════════════════════════════════════════════════════════════

    @Override
    public boolean stillValid(Player player) {
        // The squared distance to the block centre must be under 64, so the player must stay
        // within 8 blocks.
        return player.distanceToSqr(
            boardPos.getX() + 0.5,
            boardPos.getY() + 0.5,
            boardPos.getZ() + 0.5) < 64.0;
    }

    /**
     * There are no slots, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Menu has no slots to move items between
        return ItemStack.EMPTY;
    }
}
