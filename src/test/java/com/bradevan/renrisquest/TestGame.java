package com.bradevan.renrisquest;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The stand-in game the tests run the mod in: loaded once for all tests, with every content mod present, as the
 * console loads it. Each test places its own boards and plays its own players, so tests don't meet.
 */
public final class TestGame {
    public static final List<String> CONTENT_MODS = List.of("create", "mekanism", "createaddition", "farmersdelight", "moremobs");
    private static int boards;

    private TestGame() {}

    public static synchronized Minecraft mc() {
        return Minecraft.getInstance() != null ? Minecraft.getInstance() : Minecraft.start(CONTENT_MODS, "Dev");
    }

    public static ServerLevel level() { return mc().getSingleplayerServer().overworld(); }

    /** The client now plays that player; returns its server side. */
    public static ServerPlayer play(String name) {
        mc().play(name);
        return mc().player.serverPlayer();
    }

    /** Places a board at a new place, as `place` does: the client's player walks up to it first. */
    public static synchronized BlockPos place() {
        BlockPos pos = new BlockPos(16 * ++boards, 64, 0);
        walkTo(pos);
        level().setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("renrisquest", "quest_board")).defaultBlockState(), 3);
        return pos;
    }

    public static QuestBoardBlockEntity board(BlockPos pos) { return (QuestBoardBlockEntity) level().getBlockEntity(pos); }

    /** The client's player walks up to the board and right-clicks it: the client side, then the server side, as `open` does. */
    public static void open(BlockPos pos) {
        walkTo(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO, pos);
        mc().level.getBlockState(pos).useWithoutItem(mc().level, mc().player, hit);
        level().getBlockState(pos).useWithoutItem(level(), mc().player.serverPlayer(), hit);
    }

    /** The client's player stands in front of the block, as the console's player does. */
    private static void walkTo(BlockPos pos) {
        mc().player.serverPlayer().setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 1.5);
    }

    /** The console's `later`, for this board only: saved, its saved times moved back, loaded in place, then 20 ticks. */
    public static void later(BlockPos pos, long minutes) {
        ServerLevel level = level();
        BlockEntity old = level.getBlockEntity(pos);
        CompoundTag tag = old.saveWithId(level.registryAccess());
        moveBack(tag, minutes * 60_000L);
        level.setBlockEntity(BlockEntity.loadStatic(pos, old.getBlockState(), tag, level.registryAccess()));
        level.sendBlockUpdated(pos, old.getBlockState(), old.getBlockState(), 3);
        for (int i = 0; i < 20; i++) mc().getSingleplayerServer().tickServer();
    }

    public static void moveBack(CompoundTag tag, long ms) {
        for (String key : tag.getAllKeys()) {
            if (key.equals("lastRefreshTime") || key.equals("generatedTime")) tag.putLong(key, tag.getLong(key) - ms);
            else tag.getList(key, Tag.TAG_COMPOUND).forEach(t -> moveBack((CompoundTag) t, ms));
        }
    }

    /** The last chat message the player has, as plain text. */
    public static String lastMessage(Player player) {
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }
}
