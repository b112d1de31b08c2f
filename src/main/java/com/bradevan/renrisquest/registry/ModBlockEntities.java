/*
 * Registers the quest board block entity type under the "renrisquest" namespace, binding
 * QuestBoardBlockEntity's constructor to the quest board block.
 */
package com.bradevan.renrisquest.registry;

import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "renrisquest");

    /**
     * The lambda runs at registration, so ModBlocks.QUEST_BOARD.get() must already resolve;
     * build(null) supplies no data-fixer type.
     */
    public static final Supplier<BlockEntityType<QuestBoardBlockEntity>> QUEST_BOARD =
            BLOCK_ENTITIES.register("quest_board",
                    () -> BlockEntityType.Builder.of(QuestBoardBlockEntity::new, ModBlocks.QUEST_BOARD.get()).build(null));
}
