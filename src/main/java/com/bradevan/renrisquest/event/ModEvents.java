/*
 * Ties the quest board menu type to QuestBoardScreen so the client can open the board's screen;
 * register must be given the mod event bus, since the screen registration event fires there.
 */
package com.bradevan.renrisquest.event;

import com.bradevan.renrisquest.gui.QuestBoardScreen;
import com.bradevan.renrisquest.registry.ModMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class ModEvents {

    /**
     * 注册 MOD 事件总线上的监听器（需要传入 MOD 事件总线）
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(ModEvents::onRegisterScreens);
    }

    private static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(
                ModMenuTypes.QUEST_BOARD_MENU.get(),
                (menu, inventory, title) -> new QuestBoardScreen(menu, inventory, title)
        );
    }
}
