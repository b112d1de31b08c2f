/*
 * Carries the delivery request sent when a player uses a quest receipt, and completes the quest on
 * the server after a chain of checks. The player must hold a matching receipt in either hand, the
 * board must be the one at the position stored on that receipt, the slot must still hold the same
 * quest id, and the player must be its acceptor. Mob quests then compare the kill count stored on
 * the receipt, while other quests count and remove matching items from the main inventory. Both
 * kinds grant rolled XP and mob quests also grant a reward item, after which the receipt is
 * consumed and the quest is completed and removed.
 */
package com.bradevan.renrisquest.network.packet;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.item.QuestReceiptItem;
import com.bradevan.renrisquest.quest.QuestData;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: 交付委托。客户端使用收据时发送，服务端验证。
 */
public record DeliverQuestPacket(String questId, int boardX, int boardY, int boardZ,
                                 int questIndex) implements CustomPacketPayload {

    /**
     * One shared generator serves the XP roll of every delivery.
     */
    private static final Random RANDOM = new Random();

    public static final Type<DeliverQuestPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renrisquest", "deliver_quest"));

    /**
     * Wire order is the quest id string, the three position ints, then the slot index, and the
     * reader mirrors it.
     */
    public static final StreamCodec<FriendlyByteBuf, DeliverQuestPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeUtf(pkt.questId);
                buf.writeInt(pkt.boardX);
                buf.writeInt(pkt.boardY);
                buf.writeInt(pkt.boardZ);
                buf.writeInt(pkt.questIndex);
            },
            buf -> new DeliverQuestPacket(buf.readUtf(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DeliverQuestPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();

            // 验证收据，再找留言板：收据可在任何地方交付，但只找收据上记下的那块，任意坐标不会被加载
            ItemStack receipt = findReceipt(player, pkt.questId);
            // This also catches a held receipt that belongs to a different quest, since
            // findReceipt matches on questId.
            if (receipt.isEmpty()) {
                send(player, Component.translatable("message.renrisquest.deliver.hold_receipt")
                        .withStyle(ChatFormatting.RED));
                return;
            }
            BlockPos bp = new BlockPos(pkt.boardX, pkt.boardY, pkt.boardZ);
            CompoundTag held = getData(receipt);
            // The board is loaded only when the packet position equals the one stored on the
            // receipt. For example, packet (10, 64, -3) with receipt (10, 64, -3) loads the block
            // entity, but any other coordinates leave be null and give the no_board message.
            BlockEntity be = bp.equals(new BlockPos(held.getInt("boardX"), held.getInt("boardY"), held.getInt("boardZ")))
                    ? player.level().getBlockEntity(bp) : null;
            if (!(be instanceof QuestBoardBlockEntity board)) {
                send(player, Component.translatable("message.renrisquest.deliver.no_board")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            // 验证委托：该位置上须仍是收据所属的那条委托
            QuestData quest = board.getQuest(pkt.questIndex);
            // The id comparison catches a slot that now holds a different quest from the one on
            // the receipt.
            if (quest == null || quest.isCompleted() || !quest.getQuestId().equals(pkt.questId)) {
                send(player, Component.translatable("message.renrisquest.deliver.already_done")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            // 验证接受者
            if (!player.getName().getString().equals(quest.getAcceptorName())) {
                send(player, Component.translatable("message.renrisquest.deliver.not_yours")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            // The quest type on the board, not anything on the receipt, chooses between the kill
            // check and the item check.
            boolean isMob = quest.getQuestType() == QuestData.QuestType.MOB;
            int required = quest.getRequiredAmount();

            if (isMob) {
                // 讨伐委托：检查收据上的 currentAmount
                int current = held.getInt("currentAmount");
                // For example, 4 recorded kills against 5 required stop here, leaving the board
                // and the receipt unchanged.
                if (current < required) {
                    send(player, Component.translatable("message.renrisquest.deliver.not_enough_kills",
                            current, required).withStyle(ChatFormatting.RED));
                    return;
                }
            } else {
                // 投送委托：检查背包物品
                int have = countItem(player, quest.getDeliveryItem());
                if (have < required) {
                    // The counted amount is written back even though the delivery fails, so the
                    // receipt tooltip shows progress such as 3/8 in red.
                    updateProgress(receipt, have);
                    send(player, Component.translatable("message.renrisquest.deliver.not_enough_items",
                            have, required).withStyle(ChatFormatting.RED));
                    return;
                }
                // 移除物品
                removeItems(player, quest.getDeliveryItem(), required);
            }

            // 给经验
            int xpReward = quest.rollXpReward(RANDOM);
            player.giveExperiencePoints(xpReward);

            // 给奖励物品（讨伐委托）
            if (isMob && !quest.getRewardItem().isEmpty()) {
                // The stored reward stack is copied, so setting its count and giving it away leave
                // the quest's own stack untouched.
                ItemStack reward = quest.getRewardItem().copy();
                reward.setCount(quest.getRewardAmount());
                // 先取名称：放入背包后 reward 数量变为 0，名称会变成空气
                Component rewardName = reward.getDisplayName();
                // A reward that does not fit in the inventory is dropped into the world.
                if (!player.addItem(reward)) {
                    player.drop(reward, false);
                }
                player.sendSystemMessage(Component.translatable("message.renrisquest.deliver.complete_reward",
                        xpReward, rewardName, quest.getRewardAmount()).withStyle(ChatFormatting.GREEN));
            } else {
                player.sendSystemMessage(Component.translatable("message.renrisquest.deliver.complete", xpReward)
                        .withStyle(ChatFormatting.GREEN));
            }

            // 消耗收据
            receipt.shrink(1);

            // 标记完成并移除
            quest.setCompleted(true);
            // The completed flag is saved through updateQuest before removeQuest clears the slot.
            board.updateQuest(pkt.questIndex, quest);
            board.removeQuest(pkt.questIndex);
        });
    }

    private static void send(ServerPlayer p, Component msg) { p.sendSystemMessage(msg); }

    private static ItemStack findReceipt(ServerPlayer player, String questId) {
        // The main hand is searched before the off hand. The actual held stack is returned, so the
        // later shrink consumes the receipt where it sits.
        for (ItemStack s : new ItemStack[] {player.getMainHandItem(), player.getOffhandItem()}) {
            if (s.getItem() instanceof QuestReceiptItem) {
                CustomData cd = s.get(DataComponents.CUSTOM_DATA);
                // Only a receipt whose stored questId equals the packet's id matches; other held
                // receipts are skipped.
                if (cd != null && questId.equals(cd.copyTag().getString("questId"))) return s;
            }
        }
        return ItemStack.EMPTY;
    }

    private static CompoundTag getData(ItemStack s) {
        CustomData cd = s.get(DataComponents.CUSTOM_DATA);
        // Returns a copy, so changes reach the stack only when written back as updateProgress
        // does.
        return cd != null ? cd.copyTag() : new CompoundTag();
    }

    private static void updateProgress(ItemStack r, int cur) {
        CompoundTag tag = getData(r);
        tag.putInt("currentAmount", cur);
        // The component is replaced because the tag from getData is detached from the stack.
        r.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static int countItem(ServerPlayer p, ItemStack target) {
        int n = 0;
        for (ItemStack s : p.getInventory().items) {
            // isSameItem compares only the item type, so stacks with differing components all
            // count. Only the main inventory list is scanned, not armor or the off hand.
            if (ItemStack.isSameItem(s, target)) n += s.getCount();
        }
        return n;
    }

    private static void removeItems(ServerPlayer p, ItemStack target, int amount) {
        int rem = amount;
        for (ItemStack s : p.getInventory().items) {
            if (rem <= 0) break;
            if (ItemStack.isSameItem(s, target)) {
                // Takes from stacks in slot order until the amount is met; for example, 10
                // required from stacks of 6 and 7 empties the first and leaves 3 in the second.
                int t = Math.min(s.getCount(), rem);
                s.shrink(t);
                rem -= t;
            }
        }
    }
}
