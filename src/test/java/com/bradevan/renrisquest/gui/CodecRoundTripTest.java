/*
 * Round-trip tests for the two paths by which quest lists reach the client. One is the menu
 * opening buffer, written by QuestBoardMenu.writeExtraData and read by the buffer constructor. The
 * other is SyncQuestBoardPacket's stream codec. Both carry four pages: a real board's vanilla and
 * modded sections, a one-quest list with its booleans set, and an empty list. dump flattens every
 * getter per list, so a dropped or reordered field shows up as a mismatch.
 */
package com.bradevan.renrisquest.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.TestGame;
import com.bradevan.renrisquest.network.packet.SyncQuestBoardPacket;
import com.bradevan.renrisquest.quest.QuestData;
import java.util.*;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class CodecRoundTripTest {
    /**
     * JUnit creates a new instance for each test method, so each test places a new board and
     * starts with an empty buffer.
     */
    private final BlockPos pos = TestGame.place();
    private final List<List<QuestData>> pages = List.of(TestGame.board(pos).getVanillaQuests(), TestGame.board(pos).getModdedQuests(), List.of(taken()), List.of());
    private final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();

    /**
     * All four booleans are true, with an acceptor name and board index 41, alongside the fields
     * of a default-constructed QuestData.
     */
    private static QuestData taken() {
        QuestData q = new QuestData();
        q.setAcceptorName("Bob");
        q.setAccepted(true);
        q.setCompleted(true);
        q.setEmptySlot(true);
        q.setBoardIndex(41);
        return q;
    }

    /**
     * Each list writes its size and a separator, then one bracketed field list per quest, so both
     * counts and order must match.
     */
    private static String dump(List<List<QuestData>> lists) {
        StringBuilder s = new StringBuilder();
        for (List<QuestData> list : lists) {
            s.append(list.size()).append('|');
            for (QuestData q : list) {
                s.append(Arrays.asList(q.getQuestId(), q.getQuestType(), q.getPosterName(), q.getAcceptorName(),
                        q.isAccepted(), q.isCompleted(), q.getDeliveryItemId(), q.getRequiredAmount(),
                        q.getRewardItemId(), q.getRewardAmount(), q.getRewardXpMin(), q.getRewardXpMax(),
                        q.getGeneratedTime(), q.getTargetMobId(), q.getTargetMobName(), q.getSpawnBiomes(),
                        q.getBoardIndex(), q.isEmptySlot(), q.getRank()));
            }
        }
        return s.toString();
    }

    @Test
    void menuReadsWhatTheOpeningBufferHolds() {
        QuestBoardMenu.writeExtraData(buf, pos, pages.get(0), pages.get(1), pages.get(2), pages.get(3), 7);
        QuestBoardMenu m = new QuestBoardMenu(3, TestGame.mc().player.getInventory(), buf);
        // Zero readable bytes means the reader consumed exactly what was written; the position and
        // pool size 7 must also come back.
        assertEquals(List.of(0, pos, 7), List.of(buf.readableBytes(), m.getBoardPos(), m.getModdedMobPoolSize()));
        assertEquals(dump(pages), dump(IntStream.range(0, 4).mapToObj(m::getPageQuests).toList()));
    }

    @Test
    void syncPacketCodecKeepsEveryField() {
        // Encoding and decoding use the same buffer, so leftover bytes after decode would show a
        // mismatched codec.
        SyncQuestBoardPacket.STREAM_CODEC.encode(buf, new SyncQuestBoardPacket(pages.get(0), pages.get(1), pages.get(2), pages.get(3), 7));
        SyncQuestBoardPacket p = SyncQuestBoardPacket.STREAM_CODEC.decode(buf);
        assertEquals(List.of(0, 7), List.of(buf.readableBytes(), p.moddedMobPoolSize()));
        assertEquals(dump(pages), dump(List.of(p.vanillaQuests(), p.moddedQuests(), p.cmQuests(), p.foodQuests())));
    }
}
