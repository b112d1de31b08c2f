/*
 * Handles a client's request to delete one quest from a quest board. The codec writes the board
 * position and then the quest index, and it reads them back in that order. handle queues its work
 * for the main thread, and that work runs in a fixed order: it ends early when the board is out of
 * reach, the block entity is not a board, or the index holds no quest. It then refuses the request
 * unless the player posted the quest or has operator level, and otherwise removes the quest and
 * sends a chat message.
 */
package com.bradevan.renrisquest.network.packet;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.quest.QuestData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RemoveQuestPacket(BlockPos boardPos, int questIndex) implements CustomPacketPayload {

    public static final Type<RemoveQuestPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renrisquest", "remove_quest")
    );

    public static final StreamCodec<FriendlyByteBuf, RemoveQuestPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeBlockPos(pkt.boardPos);
                // The reader must consume fields in the same order (position first, then the int
                // index), or the index is read from the wrong bytes.
                buf.writeInt(pkt.questIndex);
            },
            buf -> new RemoveQuestPacket(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RemoveQuestPacket pkt, IPayloadContext ctx) {
        // enqueueWork runs the body on the main thread, where it can safely touch the level and
        // change the block entity.
        ctx.enqueueWork(() -> {
            // The cast requires the payload to be handled on the server side, because any other
            // player type would fail the cast.
            ServerPlayer player = (ServerPlayer) ctx.player();

            // Only a board within reach (8 blocks, as the menu's stillValid) is looked up, so a far
            // position loads nothing.
            if (player.distanceToSqr(pkt.boardPos.getX() + 0.5, pkt.boardPos.getY() + 0.5,
                    pkt.boardPos.getZ() + 0.5) >= 64.0) return;
            BlockEntity be = player.level().getBlockEntity(pkt.boardPos);
            if (!(be instanceof QuestBoardBlockEntity boardEntity)) return;

            QuestData quest = boardEntity.getQuest(pkt.questIndex);
            // When getQuest yields null, the request ends without sending any message.
            if (quest == null) return;

            // Ownership compares the player's name text with the stored poster name. If a quest
            // has a null poster name, equals returns false, so only an operator can remove it.
            boolean isOwner = player.getName().getString().equals(quest.getPosterName());
            // Level 2 is the operator level, and either check alone allows the removal.
            boolean isOp = player.hasPermissions(2);
            if (!isOwner && !isOp) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquest.remove.denied")
                                .withStyle(ChatFormatting.RED));
                return;
            }

            // The same index that was checked above is removed here, with no re-check in between.
            boardEntity.removeQuest(pkt.questIndex);

            player.sendSystemMessage(
                    Component.translatable("message.renrisquest.remove.done")
                            .withStyle(ChatFormatting.YELLOW));
        });
    }
}
