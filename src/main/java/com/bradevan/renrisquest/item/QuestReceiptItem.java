/*
 * Represents a quest receipt as an item stack whose custom-data tag holds the quest id, board
 * position, slot index, acceptor name, delivery item id and progress counts. create writes that
 * tag once when a quest is accepted. The tooltip and the display name read it back through
 * getOrCreateData, and use builds a DeliverQuestPacket from it and sends it to the server after
 * some client-side checks. Any change to the tag must go back through saveData, because reads
 * return a detached copy.
 */
package com.bradevan.renrisquest.item;

import com.bradevan.renrisquest.network.packet.DeliverQuestPacket;
import com.bradevan.renrisquest.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 委托收据物品——玩家接受委托后获得，手持该物品即可交付委托。
 */
public class QuestReceiptItem extends Item {

    public QuestReceiptItem(Properties props) {
        // Caps the stack at one, whatever stack size the caller's properties set.
        super(props.stacksTo(1));
    }

    // ── NBT 辅助 ──

    private static CompoundTag getOrCreateData(ItemStack stack) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd != null) return cd.copyTag();   // 返回副本，避免直接修改
        // A stack without custom data yields an empty tag, so the later getString and getInt calls
        // return their defaults ("" and 0) instead of failing.
        return new CompoundTag();
    }

    private static void saveData(ItemStack stack, CompoundTag tag) {
        // The stack only changes when the component is set again, so edits to a copied tag are
        // lost until this runs.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    // ── 创建收据 ──

    public static ItemStack create(String questId, int bx, int by, int bz, int questIndex,
                                   String acceptorName, String deliveryName, int requiredAmount,
                                   String targetMobId) {
        ItemStack stack = new ItemStack(ModItems.QUEST_RECEIPT.get());
        CompoundTag tag = new CompoundTag();
        tag.putString("questId", questId);
        tag.putInt("boardX", bx);
        tag.putInt("boardY", by);
        tag.putInt("boardZ", bz);
        tag.putInt("questIndex", questIndex);
        tag.putString("acceptorName", acceptorName);
        tag.putString("deliveryName", deliveryName);
        tag.putInt("requiredAmount", requiredAmount);
        // Progress starts at 0. DeliverQuestPacket later writes the counted amount here, and for
        // mob quests the delivery check reads this value.
        tag.putInt("currentAmount", 0);
        // A null mob id is stored as an empty string, so the tag always holds a string under this
        // key.
        tag.putString("targetMobId", targetMobId != null ? targetMobId : "");
        saveData(stack, tag);
        return stack;
    }

    // ── 使用事件 ──

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // All checks and the packet send run only on the client. The server side of use just
        // returns the result, and DeliverQuestPacket repeats the ownership and quest checks on the
        // server.
        if (level.isClientSide) {
            CompoundTag tag = getOrCreateData(stack);
            String acceptor = tag.getString("acceptorName");

            // 收据所属的委托已被刷新替换，不能再交付
            if (tag.getBoolean("expired")) {
                // The message key comes from the tag's expiredReason string. create sets neither
                // expired nor expiredReason, so a fresh receipt reads false here and goes on to
                // the owner check.
                player.sendSystemMessage(
                        Component.translatable(tag.getString("expiredReason"))
                                .withStyle(ChatFormatting.RED));
                return InteractionResultHolder.fail(stack);
            }

            // Ownership is a plain string comparison of the player's name with the acceptor name
            // stored on the receipt, so anyone else holding it gets the not_owner message.
            if (!player.getName().getString().equals(acceptor)) {
                // 显示不是你的收据的消息
                player.sendSystemMessage(
                        Component.translatable("item.questboard.receipt.not_owner")
                                .withStyle(ChatFormatting.RED));
                return InteractionResultHolder.fail(stack);
            }

            // Only identifiers travel to the server. The server finds the receipt in the player's
            // hands by questId and compares this board position with the one stored on it.
            PacketDistributor.sendToServer(new DeliverQuestPacket(
                    tag.getString("questId"),
                    tag.getInt("boardX"),
                    tag.getInt("boardY"),
                    tag.getInt("boardZ"),
                    tag.getInt("questIndex")
            ));
        }

        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    // ── Tooltip ──

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        CompoundTag tag = getOrCreateData(stack);
        String acceptorName = tag.getString("acceptorName");
        String deliveryName = tag.getString("deliveryName");
        // 交付物品的显示名（deliveryName 为物品 ID，如 minecraft:diamond）
        Component itemDisplayName;
        // An empty or unregistered deliveryName fails this parse-and-lookup and ends at "???".
        ResourceLocation rl = ResourceLocation.tryParse(deliveryName);
        if (rl != null && BuiltInRegistries.ITEM.containsKey(rl)) {
            // A throwaway stack is built only to read the item's localized hover name.
            ItemStack displayStack = new ItemStack(BuiltInRegistries.ITEM.get(rl));
            itemDisplayName = displayStack.getHoverName();
        } else {
            itemDisplayName = Component.literal("???");
        }
        int required = tag.getInt("requiredAmount");
        int current = tag.getInt("currentAmount");

        lines.add(Component.translatable("item.questboard.receipt.acceptor",
                        Component.literal(acceptorName).withStyle(ChatFormatting.YELLOW))
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("item.questboard.receipt.delivery",
                        itemDisplayName.copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .withStyle(ChatFormatting.GRAY));

        // 进度(currentAmount/requiredAmount)
        ChatFormatting progressColor = current >= required ? ChatFormatting.GREEN : ChatFormatting.RED;
        // The count shows green once current reaches required and red otherwise; for example 3/5
        // is red, while 5/5 and 6/5 are green.
        lines.add(Component.translatable("item.questboard.receipt.progress",
                        Component.literal(current + "/" + required).withStyle(progressColor))
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public Component getName(ItemStack stack) {
        CompoundTag tag = getOrCreateData(stack);
        // Receipts made by create always hold acceptorName, so they get the named translation with
        // the acceptor as its argument. A bare receipt without data keeps the default item name.
        if (tag.contains("acceptorName")) {
            return Component.translatable("item.questboard.receipt.named",
                    tag.getString("acceptorName"));
        }
        return super.getName(stack);
    }
}
