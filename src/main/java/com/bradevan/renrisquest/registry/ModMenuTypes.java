/*
 * Registers the quest board menu type under the "renrisquest" namespace for QuestBoardMenu.
 */
package com.bradevan.renrisquest.registry;

import com.bradevan.renrisquest.gui.QuestBoardMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "renrisquest");

    /**
     * IMenuTypeExtension.create uses the constructor that takes a buffer, so the client can build
     * the menu from extra data sent when it is opened.
     */
    public static final Supplier<MenuType<QuestBoardMenu>> QUEST_BOARD_MENU =
            MENUS.register("quest_board", () -> IMenuTypeExtension.create(QuestBoardMenu::new));
}
