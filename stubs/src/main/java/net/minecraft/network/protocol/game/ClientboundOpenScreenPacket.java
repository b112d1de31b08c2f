// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): opens a menu on the client, with the menu's extra data.
package net.minecraft.network.protocol.game;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, RegistryFriendlyByteBuf data) {}
