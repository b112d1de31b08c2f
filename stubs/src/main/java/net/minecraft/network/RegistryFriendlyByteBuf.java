// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the buffer that game payloads and menu data are written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
