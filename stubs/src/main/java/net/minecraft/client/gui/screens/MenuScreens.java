// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the screen registered for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
                                                                                                     ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) throw new IllegalStateException("Duplicate screen for a menu type");
    }

    /** Builds the client side of the menu from the server's opening data, and shows its screen. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
                                                               Component title, RegistryFriendlyByteBuf data) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        // The game logs a warning and opens nothing here; this stub throws instead.
        if (constructor == null) throw new IllegalStateException("No screen registered for the menu type of " + title.getString());
        Inventory inventory = minecraft.player.getInventory();
        T menu = type.create(containerId, inventory, data);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(constructor.create(menu, inventory, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
