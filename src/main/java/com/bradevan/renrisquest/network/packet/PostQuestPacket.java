/*
 * Carries a player's request to post a new quest to a nearby board, with a delivery item id and
 * amount plus a reward item id and amount. The server handler checks reach and the block entity,
 * then checks that both ids name registered items. It fills a fresh QuestData with the poster's
 * name and the packet values and asks the board to add it, reporting a full board or success back
 * to the player.
 */
package com.bradevan.renrisquest.network.packet;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.quest.QuestData;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: 发布新委托到留言板。
 */
public record PostQuestPacket(BlockPos boardPos,
                              String deliveryItemId,
                              int requiredAmount,
                              String rewardItemId,
                              int rewardAmount) implements CustomPacketPayload {

    public static final Type<PostQuestPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renrisquest", "post_quest"));

    /**
     * Wire order is position, delivery id, required amount, reward id, reward amount, and the
     * reader must follow the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, PostQuestPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeBlockPos(pkt.boardPos);
                buf.writeUtf(pkt.deliveryItemId);
                buf.writeInt(pkt.requiredAmount);
                buf.writeUtf(pkt.rewardItemId);
                buf.writeInt(pkt.rewardAmount);
            },
            buf -> new PostQuestPacket(
                    buf.readBlockPos(), buf.readUtf(), buf.readInt(), buf.readUtf(), buf.readInt()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PostQuestPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            // 只处理够得着的留言板（与菜单 stillValid 同为 8 格），远处坐标不会被加载
            if (player.distanceToSqr(pkt.boardPos.getX() + 0.5, pkt.boardPos.getY() + 0.5,
                    pkt.boardPos.getZ() + 0.5) >= 64.0) return;
            BlockEntity be = player.level().getBlockEntity(pkt.boardPos);
            // A position holding any other kind of block is ignored without any message.
            if (!(be instanceof QuestBoardBlockEntity board)) return;

            // Both ids are resolved before either is checked, and when both are bad only the
            // delivery error is reported.
            Optional<Item> deliveryOpt = resolveItem(pkt.deliveryItemId);
            Optional<Item> rewardOpt = resolveItem(pkt.rewardItemId);
            if (deliveryOpt.isEmpty()) {
                player.sendSystemMessage(Component.translatable("message.renrisquest.post.invalid_delivery", pkt.deliveryItemId)
                        .withStyle(ChatFormatting.RED));
                return;
            }
            if (rewardOpt.isEmpty()) {
                player.sendSystemMessage(Component.translatable("message.renrisquest.post.invalid_reward", pkt.rewardItemId)
                        .withStyle(ChatFormatting.RED));
                return;
            }

            // Only the poster name, the two amounts and the two ids exactly as sent are set here;
            // every other field keeps the QuestData defaults.
            QuestData quest = new QuestData();
            quest.setPosterName(player.getName().getString());
            quest.setRequiredAmount(pkt.requiredAmount());
            quest.setRewardAmount(pkt.rewardAmount());
            quest.setDeliveryItemId(pkt.deliveryItemId());
            quest.setRewardItemId(pkt.rewardItemId());
            // A false result from addQuest is reported to the player as a full board.
            if (!board.addQuest(quest)) {
                player.sendSystemMessage(Component.translatable("message.renrisquest.post.board_full")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            player.sendSystemMessage(Component.translatable("message.renrisquest.post.success")
                    .withStyle(ChatFormatting.GREEN));
        });
    }

    private static Optional<Item> resolveItem(String id) {
        // Bare paths get the minecraft namespace, so "diamond" becomes "minecraft:diamond" while
        // "mymod:gem" is kept as it is.
        String normalized = id.contains(":") ? id : "minecraft:" + id;
        // tryParse returns null rather than throwing for strings with characters a resource
        // location does not allow, such as upper-case letters.
        ResourceLocation rl = ResourceLocation.tryParse(normalized);
        if (rl == null) return Optional.empty();
        // A well-formed id still fails when no item is registered under it, so a typo ends in the
        // invalid_delivery or invalid_reward message.
        if (!BuiltInRegistries.ITEM.containsKey(rl)) {
            return Optional.empty();
        }
        return Optional.of(BuiltInRegistries.ITEM.get(rl));
    }
}
