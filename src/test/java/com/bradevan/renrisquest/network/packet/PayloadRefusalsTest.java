/*
 * Sends quest-board packets that the server must refuse, and checks that each one leaves the game
 * unchanged. state() snapshots the board's update tag, every inventory stack with its custom data,
 * total experience and drops as one string. refused() takes that snapshot before and after
 * sending. It then checks either that no new message arrived (null key) or that the last message
 * is the translated message.renrisquest.<key> text. Each test sets p first, because state() reads
 * it.
 */
package com.bradevan.renrisquest.network.packet;

import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.TestGame;
import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.quest.QuestData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class PayloadRefusalsTest {
    private ServerPlayer p;
    /**
     * Field initialisers run again for each test, because JUnit makes a new instance per test
     * method by default; noBoard shares x with pos but sits at y 70, z 0.
     */
    private final BlockPos pos = TestGame.place();
    private final BlockPos noBoard = new BlockPos(pos.getX(), 70, 0);
    private final QuestBoardBlockEntity board = TestGame.board(pos);

    private String state() {
        StringBuilder s = new StringBuilder(board.getUpdateTag(TestGame.level().registryAccess()).toString());
        for (var st : p.getInventory().items) s.append(st).append(st.get(DataComponents.CUSTOM_DATA));
        return s.append(p.totalExperience).append(p.drops).toString();
    }

    private void refused(CustomPacketPayload pkt, String key, Object... args) {
        String before = state();
        int messages = p.messages.size();
        sendToServer(pkt);
        assertEquals(before, state(), key);
        if (key == null) assertEquals(messages, p.messages.size());
        else assertEquals(Component.translatable("message.renrisquest." + key, args).getString(), TestGame.lastMessage(p));
    }

    /**
     * Gives the lowest index whose quest has the type; the loop has no bound, so the board must
     * hold such a quest.
     */
    private int first(QuestData.QuestType type) {
        for (int i = 0; ; i++) if (board.getQuest(i).getQuestType() == type) return i;
    }

    @Test
    void acceptRefusesEmptyCompletedAndMissingSlots() {
        p = TestGame.play("RefuseAccept");
        board.removeQuest(0);
        board.getQuest(1).setCompleted(true);
        // Slot 0 is removed, slot 1 is completed, and 60 and -1 lie outside the board; all four
        // give the same unavailable message.
        for (int i : new int[] {0, 1, 60, -1}) refused(new AcceptQuestPacket(pos, i), "accept.unavailable");
        refused(new AcceptQuestPacket(noBoard, 2), null);
        // 20 blocks away on x, the same accept is dropped without a message.
        p.setPos(pos.getX() + 20, pos.getY(), 0);
        refused(new AcceptQuestPacket(pos, 2), null);
    }

    @Test
    void deliverRefusalsSayWhy() {
        p = TestGame.play("RefuseDeliver");
        int mob = first(QuestData.QuestType.MOB), item = first(QuestData.QuestType.ITEM), x = pos.getX(), y = pos.getY();
        QuestData q = board.getQuest(mob);
        sendToServer(new AcceptQuestPacket(pos, mob));
        sendToServer(new AcceptQuestPacket(pos, item));
        String id = q.getQuestId();
        // Unlike accept, a delivery to a spot with no board is answered with a message.
        refused(new DeliverQuestPacket(id, x, 70, 0, mob), "deliver.no_board");
        refused(new DeliverQuestPacket(id, x, y, 0, 60), "deliver.already_done");
        // this receipt's quest is not the one at the other index, though the player accepted both
        refused(new DeliverQuestPacket(id, x, y, 0, item), "deliver.already_done");
        q.setAcceptorName("Someone");
        refused(new DeliverQuestPacket(id, x, y, 0, mob), "deliver.not_yours");
        q.setAcceptorName("RefuseDeliver");
        // Kills are still 0, so the message carries 0 and the quest's required amount.
        refused(new DeliverQuestPacket(id, x, y, 0, mob), "deliver.not_enough_kills", 0, q.getRequiredAmount());
        // With slot 1 selected, the last message is hold_receipt even though kills are still 0.
        p.getInventory().selected = 1;
        refused(new DeliverQuestPacket(id, x, y, 0, mob), "deliver.hold_receipt");
        p.getInventory().selected = 0;
        q.setCompleted(true);
        refused(new DeliverQuestPacket(id, x, y, 0, mob), "deliver.already_done");
    }

    @Test
    void removeIgnoresMissingBoardOrSlot() {
        p = TestGame.play("IgnoreRemove");
        // Permission level is raised to 2 before the silent refusals below, which vary only board
        // position, slot index and player distance.
        p.permissionLevel = 2;
        refused(new RemoveQuestPacket(noBoard, 3), null);
        refused(new RemoveQuestPacket(pos, 60), null);
        p.setPos(pos.getX() + 20, pos.getY(), 0);
        refused(new RemoveQuestPacket(pos, 3), null);
    }

    @Test
    void postRefusesBadItemIdsDeliveryFirst() {
        p = TestGame.play("RefusePost");
        // Slot 3 is emptied before the posts.
        board.removeQuest(3);
        refused(new PostQuestPacket(pos, "minecraft:diamond", 1, "minecraft:nope", 1), "post.invalid_reward", "minecraft:nope");
        // Both ids are invalid here and invalid_delivery is reported, so the delivery id is
        // checked before the reward.
        refused(new PostQuestPacket(pos, "Bad Id", 1, "nope", 1), "post.invalid_delivery", "Bad Id");
        refused(new PostQuestPacket(noBoard, "diamond", 1, "emerald", 1), null);
        p.setPos(pos.getX() + 20, pos.getY(), 0);
        refused(new PostQuestPacket(pos, "diamond", 1, "emerald", 1), null);
    }
}
