/*
 * Carries a snapshot of a quest board from server to client: four quest lists and a modded mob
 * pool size. Each list is written as an int count followed by its quests, and the pool size comes
 * last; the reader takes everything in the same order. writeQuest and readQuest must stay in step
 * field for field, because one extra or missing field shifts every later read. On the client,
 * handle copies the lists into the open QuestBoardMenu. If any other screen is showing, the
 * snapshot is dropped.
 */
package com.bradevan.renrisquest.network.packet;

import com.bradevan.renrisquest.gui.QuestBoardMenu;
import com.bradevan.renrisquest.quest.QuestData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncQuestBoardPacket(
        List<QuestData> vanillaQuests,
        List<QuestData> moddedQuests,
        List<QuestData> cmQuests,
        List<QuestData> foodQuests,
        int moddedMobPoolSize
) implements CustomPacketPayload {

    public static final Type<SyncQuestBoardPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renrisquest", "sync_quest_board")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncQuestBoardPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                writeQuestList(buf, pkt.vanillaQuests);
                writeQuestList(buf, pkt.moddedQuests);
                writeQuestList(buf, pkt.cmQuests);
                writeQuestList(buf, pkt.foodQuests);
                buf.writeInt(pkt.moddedMobPoolSize);
            },
            buf -> new SyncQuestBoardPacket(
                    readQuestList(buf),
                    readQuestList(buf),
                    readQuestList(buf),
                    readQuestList(buf),
                    buf.readInt()
            )
    );

    /**
     * The count goes first so that readQuestList knows how many quests follow, and an empty list
     * is written as just 0.
     */
    private static void writeQuestList(FriendlyByteBuf buf, List<QuestData> list) {
        buf.writeInt(list.size());
        for (QuestData q : list) writeQuest(buf, q);
    }

    private static List<QuestData> readQuestList(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<QuestData> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(readQuest(buf));
        return list;
    }

    /**
     * Null strings are sent as empty strings, because the field order has no room for a presence
     * flag.
     */
    private static void writeQuest(FriendlyByteBuf buf, QuestData q) {
        buf.writeUtf(q.getQuestId());
        // The type is sent by its enum constant name. valueOf on the reading side throws for an
        // unknown name, so both sides need the same QuestType constants.
        buf.writeUtf(q.getQuestType().name());
        buf.writeUtf(q.getPosterName() != null ? q.getPosterName() : "");
        buf.writeUtf(q.getAcceptorName() != null ? q.getAcceptorName() : "");
        buf.writeBoolean(q.isAccepted());
        buf.writeBoolean(q.isCompleted());
        buf.writeUtf(q.getDeliveryItemId());
        buf.writeInt(q.getRequiredAmount());
        buf.writeUtf(q.getRewardItemId());
        buf.writeInt(q.getRewardAmount());
        buf.writeInt(q.getRewardXpMin());
        buf.writeInt(q.getRewardXpMax());
        buf.writeLong(q.getGeneratedTime());
        buf.writeUtf(q.getTargetMobId() != null ? q.getTargetMobId() : "");
        buf.writeUtf(q.getTargetMobName() != null ? q.getTargetMobName() : "");
        // The score picks a mob quest's rank on the client.
        buf.writeDouble(q.getDifficultyScore());
        List<String> biomes = q.getSpawnBiomes();
        buf.writeUtf(biomes != null ? String.join(",", biomes) : "");
        buf.writeInt(q.getBoardIndex());
        buf.writeBoolean(q.isEmptySlot());
    }

    private static QuestData readQuest(FriendlyByteBuf buf) {
        QuestData q = new QuestData();
        q.setQuestId(buf.readUtf());
        q.setQuestType(QuestData.QuestType.valueOf(buf.readUtf()));
        String poster = buf.readUtf();
        // The empty string is turned back into null for the poster and the acceptor, which
        // reverses the substitution made in writeQuest.
        q.setPosterName(poster.isEmpty() ? null : poster);
        String acc = buf.readUtf();
        q.setAcceptorName(acc.isEmpty() ? null : acc);
        q.setAccepted(buf.readBoolean());
        q.setCompleted(buf.readBoolean());
        q.setDeliveryItemId(buf.readUtf());
        q.setRequiredAmount(buf.readInt());
        q.setRewardItemId(buf.readUtf());
        q.setRewardAmount(buf.readInt());
        q.setRewardXpMin(buf.readInt());
        q.setRewardXpMax(buf.readInt());
        q.setGeneratedTime(buf.readLong());
        // Unlike poster and acceptor, an empty target mob id or name stays "" here, so a quest
        // sent with null targets arrives holding empty strings.
        q.setTargetMobId(buf.readUtf());
        q.setTargetMobName(buf.readUtf());
        q.setDifficultyScore(buf.readDouble());
        String biomesStr = buf.readUtf();
        // split(",") reverses the join. The result is wrapped in a new ArrayList because
        // Arrays.asList gives a fixed-size list.
        q.setSpawnBiomes(biomesStr.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(biomesStr.split(","))));
        q.setBoardIndex(buf.readInt());
        q.setEmptySlot(buf.readBoolean());
        return q;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncQuestBoardPacket pkt, IPayloadContext ctx) {
        // The work runs on the client main thread, where mc.screen can be read and menu state can
        // be changed.
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            Screen currentScreen = mc.screen;
            // If the board screen closed before the packet arrived, the snapshot is discarded with
            // no retry.
            if (!(currentScreen instanceof AbstractContainerScreen<?> screen)) {
                return;
            }
            AbstractContainerMenu menu = screen.getMenu();
            if (!(menu instanceof QuestBoardMenu qbm)) {
                return;
            }
            // Copies are passed so that the menu owns lists separate from this packet's record.
            qbm.setVanillaQuests(new ArrayList<>(pkt.vanillaQuests));
            qbm.setModdedQuests(new ArrayList<>(pkt.moddedQuests));
            qbm.setCMQuests(new ArrayList<>(pkt.cmQuests));
            qbm.setFoodQuests(new ArrayList<>(pkt.foodQuests));
            qbm.setModdedMobPoolSize(pkt.moddedMobPoolSize);
        });
    }
}
