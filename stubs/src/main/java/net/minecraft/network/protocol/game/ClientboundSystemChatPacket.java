// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a system message for the client's chat.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSystemChatPacket(Component content) {}
