/*
 * Registers the mod's two items: a block item that places the quest board block, and a quest
 * receipt that stacks to one.
 */
package com.bradevan.renrisquest.registry;

import com.bradevan.renrisquest.item.QuestReceiptItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("renrisquest");

    /**
     * Registered under the id "renriquest_board"; the supplier looks up the quest board block only
     * when items are registered.
     */
    public static final DeferredItem<BlockItem> QUEST_BOARD_ITEM = ITEMS.register("renriquest_board",
            () -> new BlockItem(ModBlocks.QUEST_BOARD.get(), new Item.Properties()));

    public static final DeferredItem<QuestReceiptItem> QUEST_RECEIPT = ITEMS.register("quest_receipt",
            () -> new QuestReceiptItem(new Item.Properties().stacksTo(1)));
}
