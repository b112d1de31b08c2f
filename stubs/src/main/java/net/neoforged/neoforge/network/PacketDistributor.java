// Stand-in for NeoForge 21.1 (stubs/, not the real one): sends payloads between the client and the server side. Each
// payload is written to bytes with its registered codec, read back on the other side and handed to its handler.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client's player to its server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        receive(PayloadRegistrar.TO_SERVER, encode(PayloadRegistrar.TO_SERVER, payload), Minecraft.getInstance().player.serverPlayer());
    }

    /** To the player's client, if one plays that player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.accept(encode(PayloadRegistrar.TO_CLIENT, payload));
    }

    /** A payload as it travels: its type id and its bytes. */
    public record Encoded(ResourceLocation id, RegistryFriendlyByteBuf data) {}

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Encoded encode(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction, T payload) {
        ResourceLocation id = payload.type().id();
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) direction.get(id);
        if (registration == null) throw new IllegalStateException("Payload " + id + " is not registered for that direction");
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
        registration.codec().encode(data, payload);
        return new Encoded(id, data);
    }

    /** Decodes the payload and runs its handler for the receiving player; the client calls it with what its connection got. */
    public static void receive(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction, Encoded encoded, Player receiver) {
        handle(direction.get(encoded.id()), encoded.data(), receiver);
    }

    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registration<T> registration, RegistryFriendlyByteBuf data, Player receiver) {
        T payload = registration.codec().decode(data);
        registration.handler().handle(payload, new IPayloadContext() {
            @Override public Player player() { return receiver; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
