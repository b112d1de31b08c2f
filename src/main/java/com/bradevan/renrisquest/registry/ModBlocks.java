/*
 * Deferred register for the mod's blocks in the renrisquest namespace. The board block is built by
 * the supplier only when RenrisQuest attaches this register to the mod bus and registration fires.
 */
package com.bradevan.renrisquest.registry;

import com.bradevan.renrisquest.block.QuestBoardBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("renrisquest");

    /**
     * Block ID is quest_board; its item's ID is renriquest_board (ModItems).
     */
    public static final DeferredBlock<QuestBoardBlock> QUEST_BOARD = BLOCKS.register("quest_board",
            () -> new QuestBoardBlock(BlockBehaviour.Properties.of()));
}
