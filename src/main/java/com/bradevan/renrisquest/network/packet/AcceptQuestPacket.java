/*
 * Carries a player's request to accept the quest in one slot of a quest board. The server handler
 * checks reach, the block entity and the quest's state, then marks the quest accepted under the
 * player's name and writes it back to the board. It then hands the player a QuestReceiptItem that
 * records the quest id, board position, slot and targets, which DeliverQuestPacket later checks.
 */
package com.bradevan.renrisquest.network.packet;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.item.QuestReceiptItem;
import com.bradevan.renrisquest.quest.QuestData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: 接受委托。
 */
public record AcceptQuestPacket(BlockPos boardPos, int questIndex) implements CustomPacketPayload {

    public static final Type<AcceptQuestPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renrisquest", "accept_quest"));

    /**
     * Writes the position, then the index; the reader must consume them in the same order and with
     * the same types.
     */
    public static final StreamCodec<FriendlyByteBuf, AcceptQuestPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeBlockPos(pkt.boardPos);
                buf.writeInt(pkt.questIndex);
            },
            buf -> new AcceptQuestPacket(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(AcceptQuestPacket pkt, IPayloadContext ctx) {
        // enqueueWork runs the body on the server's main thread, where block entities and
        // inventories can be touched.
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            // 只处理够得着的留言板（与菜单 stillValid 同为 8 格），远处坐标不会被加载
            if (player.distanceToSqr(pkt.boardPos.getX() + 0.5, pkt.boardPos.getY() + 0.5,
                    pkt.boardPos.getZ() + 0.5) >= 64.0) return;
            // 64.0 is 8 squared, measured to the block's center. For example, a player at (8.5,
            // 64.5, 0.5) is exactly 8 from a board at (0, 64, 0) and is rejected.
            BlockEntity be = player.level().getBlockEntity(pkt.boardPos);
            // A position holding any other kind of block is ignored without any message.
            if (!(be instanceof QuestBoardBlockEntity board)) return;

            QuestData quest = board.getQuest(pkt.questIndex);
            // A null quest, a taken one, a finished one and an empty slot all get the same
            // unavailable message.
            if (quest == null || quest.isAccepted() || quest.isCompleted() || quest.isEmptySlot()) {
                player.sendSystemMessage(Component.translatable("message.renrisquest.accept.unavailable")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            // 不能接自己的委托
            if (player.getName().getString().equals(quest.getPosterName())) {
                player.sendSystemMessage(Component.translatable("message.renrisquest.accept.own")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            String acceptorName = player.getName().getString();

            // 标记为已接受
            quest.setAccepted(true);
            quest.setAcceptorName(acceptorName);
            // The quest is changed in place and then handed back to updateQuest, so the board
            // holds the accepted state before the receipt is made.
            board.updateQuest(pkt.questIndex, quest);

            // 创建收据物品给予玩家
            String deliveryId = quest.getDeliveryItem().isEmpty() ? "" : quest.getDeliveryItemId();

            // When the quest has no delivery item, the receipt gets an empty id and its tooltip
            // shows "???".
            ItemStack receipt = QuestReceiptItem.create(
                    quest.getQuestId(),
                    pkt.boardPos.getX(), pkt.boardPos.getY(), pkt.boardPos.getZ(),
                    pkt.questIndex,
                    acceptorName,
                    deliveryId,
                    quest.getRequiredAmount(),
                    quest.getTargetMobId()
            );
            // When addItem returns false the receipt did not fit, so it is dropped into the world
            // instead.
            if (!player.addItem(receipt)) {
                // 背包满则掉落
                player.drop(receipt, false);
            }

            player.sendSystemMessage(Component.translatable("message.renrisquest.accept.success")
                    .withStyle(ChatFormatting.GREEN));
        });
    }
}
