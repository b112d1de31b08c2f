/*
 * On each server-side death caused by a player, every quest receipt in that player's main
 * inventory whose targetMobId matches the victim's type id moves its currentAmount one step nearer
 * requiredAmount. The new count is written back into the stack's custom data, and the player gets
 * a progress or completion message. Each matching receipt counts on its own, so two receipts for
 * the same mob both go up from one kill.
 */
package com.bradevan.renrisquest.event;

import com.bradevan.renrisquest.item.QuestReceiptItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "renrisquest")
public class QuestKillEvents {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Progress is only changed on the server.
        if (victim.level().isClientSide) return;

        Player killer = resolveKillerPlayer(event);
        if (!(killer instanceof ServerPlayer player)) return;

        // The registry id as a string, such as "minecraft:zombie", in the same form targetMobId is
        // compared in.
        String victimId = victim.getType().builtInRegistryHolder().key().location().toString();
        for (ItemStack stack : player.getInventory().items) {
            if (!(stack.getItem() instanceof QuestReceiptItem)) continue;
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data == null) continue;

            CompoundTag tag = data.copyTag();
            String targetMobId = tag.getString("targetMobId");
            // A receipt with no targetMobId is not a kill quest, so it is skipped.
            if (targetMobId.isEmpty() || !targetMobId.equals(victimId)) continue;

            int required = tag.getInt("requiredAmount");
            int current = tag.getInt("currentAmount");
            // Finished receipts stay at their count instead of going past required.
            if (current >= required) continue;

            current++;
            tag.putInt("currentAmount", current);
            // The tag is a copy, so it must be set back on the stack for the count to stick.
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            // With required 5 and current 4, the kill makes it 5, so the completion message is
            // sent.
            if (current >= required) {
                player.sendSystemMessage(Component.translatable("message.renrisquest.kill.complete", current, required));
            } else {
                player.sendSystemMessage(Component.translatable("message.renrisquest.kill.progress", current, required));
            }
        }
    }

    private static Player resolveKillerPlayer(LivingDeathEvent event) {
        DamageSource source = event.getSource();
        // The causing entity is checked first, such as the shooter of an arrow, then the direct
        // entity; with no player in either, the kill does not count.
        if (source.getEntity() instanceof Player p) return p;
        if (source.getDirectEntity() instanceof Player p) return p;
        return null;
    }
}
