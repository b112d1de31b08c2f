// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): makes a menu, and names its screen.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
