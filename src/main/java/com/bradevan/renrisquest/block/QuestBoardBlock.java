/*
 * Board block that owns a QuestBoardBlockEntity. It creates the entity and gives only the server a
 * ticker bound to QuestBoardBlockEntity.serverTick. An empty-handed right-click on the server
 * opens QuestBoardMenu. The menu factory gets just the position, while the opening buffer carries
 * the position, the board's four quest sections and the modded mob pool size for the client-side
 * menu to read.
 */
package com.bradevan.renrisquest.block;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.gui.QuestBoardMenu;
import com.bradevan.renrisquest.quest.QuestData;
import com.bradevan.renrisquest.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The quest board block; its block entity holds the quests.
 */
public class QuestBoardBlock extends Block implements EntityBlock {

    public QuestBoardBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new QuestBoardBlockEntity(pos, state);
    }

    /**
     * Only the server ticks the board; the refresh runs there.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client or for any other block entity type, so the cast
        // below only ever applies to the board's own type.
        if (level.isClientSide || type != ModBlockEntities.QUEST_BOARD.get()) return null;
        // The inner cast fixes the method reference to QuestBoardBlockEntity and the outer one
        // widens it to T. This holds because the check above has already matched T to the board
        // type.
        return (BlockEntityTicker<T>) (BlockEntityTicker<QuestBoardBlockEntity>) QuestBoardBlockEntity::serverTick;
    }

    /**
     * Right-click opens the board's menu; the server writes the four quest lists into the opening buffer.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // If the position holds no board entity, no menu opens, but the result below is returned
        // either way.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof QuestBoardBlockEntity be) {
            player.openMenu(new SimpleMenuProvider(
                            (id, inventory, p) -> new QuestBoardMenu(id, inventory, pos),
                            Component.translatable("container.renrisquest.quest_board")),
                    buf -> QuestBoardMenu.writeExtraData(buf, pos, be.getVanillaQuests(), be.getModdedQuests(),
                            be.getCMQuests(), be.getFoodQuests(), QuestData.getModdedMobPool().size()));
        }
        // In vanilla, sidedSuccess gives SUCCESS on the client (hand swing) and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
