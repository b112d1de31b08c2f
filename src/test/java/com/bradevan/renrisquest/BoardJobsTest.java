/*
 * End-to-end tests of the board's player-facing jobs, run inside the game that TestGame starts.
 * The covered jobs are accepting, kill and delivery turn-in with the receipt, removal, posting,
 * the hourly refresh and save/load. Each test places its own board and switches the client to its
 * own named player. It then sends packets as that client and reads results from the server-side
 * board entity, the player's inventory slots, drops and chat messages. The helpers wrap packet
 * sends and the receipt use, so each test reads as a sequence of player actions.
 */
package com.bradevan.renrisquest;

import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.network.packet.AcceptQuestPacket;
import com.bradevan.renrisquest.network.packet.PostQuestPacket;
import com.bradevan.renrisquest.network.packet.RemoveQuestPacket;
import com.bradevan.renrisquest.quest.QuestData;
import com.bradevan.renrisquest.quest.QuestData.QuestType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BoardJobsTest {
    /**
     * Copies the stack's custom-data tag. A stack without custom data gives null from get, and the
     * copyTag call then throws.
     */
    private static CompoundTag data(ItemStack s) { return s.get(DataComponents.CUSTOM_DATA).copyTag(); }

    /**
     * Finds the index of the first quest of the given type. The loop has no upper bound, so it
     * relies on the board holding at least one such quest.
     */
    private static int first(QuestBoardBlockEntity board, QuestType type) {
        int i = 0;
        while (board.getQuest(i).getQuestType() != type) i++;
        return i;
    }

    /**
     * The packet is sent as the client's current player, so the acceptance is credited to whoever
     * TestGame.play selected last.
     */
    private static void accept(BlockPos pos, int i) { sendToServer(new AcceptQuestPacket(pos, i)); }

    /**
     * Posts a quest for the given delivery item, with the amount and emerald reward arguments
     * fixed for every post in these tests.
     */
    private static void post(BlockPos pos, String item) { sendToServer(new PostQuestPacket(pos, item, 2, "minecraft:emerald", 1)); }

    /**
     * Both sides select hotbar slot 0, which holds the receipt after an accept into an empty
     * inventory. The held item's use then runs on the client and then on the server, as a real
     * right-click does.
     */
    private static void use(ServerPlayer p) {
        Minecraft mc = TestGame.mc();
        mc.player.getInventory().selected = p.getInventory().selected = 0;
        mc.player.getMainHandItem().getItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        p.getMainHandItem().getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
    }


    @Test
    void aPlacedBoardHoldsSixtyQuestsInFourSections() {
        QuestBoardBlockEntity board = TestGame.board(TestGame.place());
        // The 60 quests are 20 vanilla, 20 modded, 10 C&M and 10 food. Exactly 3 of the 20 vanilla
        // quests must be item deliveries.
        assertEquals(60, board.getQuests().size());
        List<QuestData> vanilla = board.getVanillaQuests();
        assertEquals(20, vanilla.size());
        assertEquals(3, vanilla.stream().filter(q -> q.getQuestType() == QuestType.ITEM).count());
        assertEquals(20, board.getModdedQuests().size());
        // For mob quests the namespace checked is the target mob's id; for other quests it is the
        // delivery item's id.
        assertTrue(board.getModdedQuests().stream().noneMatch(q ->
                (q.getQuestType() == QuestType.MOB ? q.getTargetMobId() : q.getDeliveryItemId()).startsWith("minecraft:")));
        assertEquals(10, board.getCMQuests().size());
        assertTrue(board.getCMQuests().stream().noneMatch(q -> q.getDeliveryItemId().startsWith("minecraft:")));
        assertEquals(10, board.getFoodQuests().size());
        assertTrue(board.getFoodQuests().stream().allMatch(q -> q.getDeliveryItem().get(DataComponents.FOOD) != null));
    }

    @Test
    void acceptingGivesOrDropsAReceipt() {
        BlockPos pos = TestGame.place();
        QuestBoardBlockEntity board = TestGame.board(pos);
        ServerPlayer ann = TestGame.play("AcceptAnn");
        accept(pos, 0);
        assertTrue(board.getQuest(0).isAccepted());
        assertEquals("AcceptAnn", board.getQuest(0).getAcceptorName());
        assertEquals(board.getQuest(0).getQuestId(), data(ann.getInventory().items.get(0)).getString("questId"));

        ServerPlayer ben = TestGame.play("AcceptBen");
        // 36 stacks of 64 cobblestone fill all 36 main inventory slots.
        for (int i = 0; i < 36; i++) ben.addItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:cobblestone")), 64));
        accept(pos, 0);
        assertEquals("This quest is no longer available.", TestGame.lastMessage(ben));
        assertEquals("AcceptAnn", board.getQuest(0).getAcceptorName());
        assertTrue(ben.drops.isEmpty());
        accept(pos, 1);
        assertEquals(board.getQuest(1).getQuestId(), data(ben.drops.get(0)).getString("questId"));
    }

    @Test
    void killsCountOnTheReceiptAndAMobQuestPaysItsReward() {
        BlockPos pos = TestGame.place();
        QuestBoardBlockEntity board = TestGame.board(pos);
        ServerPlayer p = TestGame.play("KillKim");
        int i = first(board, QuestType.MOB);
        QuestData q = board.getQuest(i);
        int n = q.getRequiredAmount();
        accept(pos, i);
        ItemStack receipt = p.getInventory().items.get(0);
        ServerLevel level = TestGame.level();
        // Each kill creates the target mob and kills it with a player-attack source from this
        // player. It must raise currentAmount on the same receipt stack by one: for n = 3 the
        // values are 1, 2, 3.
        for (int k = 1; k <= n; k++) {
            ((LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(q.getTargetMobId())).create(level))
                    .die(level.damageSources().playerAttack(p));
            assertEquals(k, data(receipt).getInt("currentAmount"));
        }
        // Each kill adds one message, so counting n back from the end reaches the first kill's
        // message. For n = 3 the list ends with the 1/3 progress message, the 2/3 progress message
        // and the target-reached message.
        assertEquals("Kill progress: 1/" + n, p.messages.get(p.messages.size() - n).getString());
        assertEquals("Target reached (" + n + "/" + n + ")! Use the receipt to turn in.", TestGame.lastMessage(p));

        // Turning in consumes the receipt from slot 0 and pays at least rewardXpMin XP. It puts
        // the reward stack in slot 1 and empties the quest's board slot.
        use(p);
        assertTrue(p.totalExperience >= q.getRewardXpMin());
        assertEquals("Quest complete! +" + p.totalExperience + " XP, " + q.getRewardItem().getDisplayName().getString()
                + " ×" + q.getRewardAmount(), TestGame.lastMessage(p));
        ItemStack reward = p.getInventory().items.get(1);
        assertEquals(q.getRewardItem().getItem(), reward.getItem());
        assertEquals(q.getRewardAmount(), reward.getCount());
        assertTrue(receipt.isEmpty());
        assertTrue(board.getQuest(i).isEmptySlot());
    }

    @Test
    void anItemQuestTakesTheItemsOrSaysWhatIsMissing() {
        BlockPos pos = TestGame.place();
        QuestBoardBlockEntity board = TestGame.board(pos);
        ServerPlayer p = TestGame.play("DeliverDan");
        int i = first(board, QuestType.ITEM);
        QuestData q = board.getQuest(i);
        int n = q.getRequiredAmount();
        accept(pos, i);
        p.addItem(new ItemStack(q.getDeliveryItem().getItem(), n - 1));
        use(p);
        assertEquals("Not enough items: " + (n - 1) + "/" + n, TestGame.lastMessage(p));
        assertEquals(n - 1, p.getInventory().items.get(1).getCount());
        assertEquals(0, p.totalExperience);
        assertSame(q, board.getQuest(i));

        p.addItem(new ItemStack(q.getDeliveryItem().getItem(), 1));
        use(p);
        assertTrue(p.getInventory().items.get(1).isEmpty());
        assertTrue(p.totalExperience >= q.getRewardXpMin());
        assertEquals("Quest complete! +" + p.totalExperience + " XP", TestGame.lastMessage(p));
        assertTrue(p.getInventory().items.get(0).isEmpty());
        assertTrue(board.getQuest(i).isEmptySlot());
    }

    @Test
    void onlyThePosterOrAnOperatorRemovesAQuest() {
        BlockPos pos = TestGame.place();
        QuestBoardBlockEntity board = TestGame.board(pos);
        ServerPlayer ray = TestGame.play("RemoveRay");
        QuestData q = board.getQuest(4);
        sendToServer(new RemoveQuestPacket(pos, 4));
        assertEquals("You can only remove your own quests.", TestGame.lastMessage(ray));
        assertSame(q, board.getQuest(4));

        // play switches the client's player, so the next packet comes from this operator.
        TestGame.play("RemoveOpal").permissionLevel = 2;
        sendToServer(new RemoveQuestPacket(pos, 4));
        assertTrue(board.getQuest(4).isEmptySlot());
        TestGame.play("RemovePia");
        post(pos, "minecraft:diamond");
        assertEquals("RemovePia", board.getQuest(4).getPosterName());
        sendToServer(new RemoveQuestPacket(pos, 4));
        assertTrue(board.getQuest(4).isEmptySlot());
    }

    @Test
    void aPostIsCheckedAndFillsAnEmptiedSlot() {
        BlockPos pos = TestGame.place();
        QuestBoardBlockEntity board = TestGame.board(pos);
        ServerPlayer pam = TestGame.play("PostPam");
        post(pos, "minecraft:diamond");
        assertEquals("The quest board is full.", TestGame.lastMessage(pam));
        pam.permissionLevel = 2;
        sendToServer(new RemoveQuestPacket(pos, 7));
        post(pos, "minecraft:no_such_item");
        assertEquals("Unknown delivery item: minecraft:no_such_item", TestGame.lastMessage(pam));
        assertTrue(board.getQuest(7).isEmptySlot());

        post(pos, "minecraft:diamond");
        QuestData q = board.getQuest(7);
        assertEquals("PostPam", q.getPosterName());
        assertEquals("minecraft:diamond", q.getDeliveryItemId());
        accept(pos, 7);
        assertEquals("You cannot accept your own quest.", TestGame.lastMessage(pam));
        assertFalse(q.isAccepted());
    }

    @Test
    void anHourLaterAnAcceptedQuestIsReplacedAndItsReceiptExpires() {
        BlockPos pos = TestGame.place();
        ServerPlayer p = TestGame.play("LateLou");
        accept(pos, 50);
        ItemStack receipt = p.getInventory().items.get(0);
        // later saves the board, moves lastRefreshTime and every generatedTime back 61 minutes,
        // reloads it in place and runs 20 server ticks.
        TestGame.later(pos, 61);
        assertTrue(data(receipt).getBoolean("expired"));
        QuestData q = TestGame.board(pos).getQuest(50);
        assertNotEquals(data(receipt).getString("questId"), q.getQuestId());

        accept(pos, 50);
        p.addItem(new ItemStack(q.getDeliveryItem().getItem(), q.getRequiredAmount()));
        use(p);
        assertEquals("This quest has expired.", TestGame.lastMessage(TestGame.mc().player));
        assertSame(q, TestGame.board(pos).getQuest(50));
        assertFalse(q.isCompleted());
        assertEquals(q.getRequiredAmount(), p.getInventory().items.get(2).getCount());
        assertEquals(0, p.totalExperience);
    }

    @Test
    void aBoardKeepsItsQuestsThroughSaveAndLoad() {
        BlockPos pos = TestGame.place();
        TestGame.play("KeepKay");
        accept(pos, 3);
        var access = TestGame.level().registryAccess();
        CompoundTag saved = TestGame.board(pos).saveWithId(access);
        // half an hour: the times move back, nothing is due yet
        TestGame.later(pos, 30);
        TestGame.moveBack(saved, 30 * 60_000L);
        // The client's copy of the block entity must save to the same tag, which shows the reload
        // was synced to the client.
        assertEquals(saved, TestGame.board(pos).saveWithId(access));
        assertEquals(saved, TestGame.mc().level.getBlockEntity(pos).saveWithId(access));
    }
}
