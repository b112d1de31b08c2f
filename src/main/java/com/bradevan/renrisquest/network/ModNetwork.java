/*
 * Registers the quest board's network payloads under protocol version "1". There are four
 * client-to-server requests (accept, post, remove and deliver) and one server-to-client board
 * sync. Each registration pairs a record's TYPE id and STREAM_CODEC with a lambda that forwards to
 * that record's static handle method.
 */
package com.bradevan.renrisquest.network;

import com.bradevan.renrisquest.network.packet.AcceptQuestPacket;
import com.bradevan.renrisquest.network.packet.DeliverQuestPacket;
import com.bradevan.renrisquest.network.packet.PostQuestPacket;
import com.bradevan.renrisquest.network.packet.RemoveQuestPacket;
import com.bradevan.renrisquest.network.packet.SyncQuestBoardPacket;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The same version string must be registered on both sides; if client and server register
        // different values, they will not accept each other's payloads.
        PayloadRegistrar reg = event.registrar("1");

        // C2S
        reg.playToServer(AcceptQuestPacket.TYPE, AcceptQuestPacket.STREAM_CODEC,
                (pkt, ctx) -> AcceptQuestPacket.handle(pkt, ctx));
        reg.playToServer(PostQuestPacket.TYPE, PostQuestPacket.STREAM_CODEC,
                (pkt, ctx) -> PostQuestPacket.handle(pkt, ctx));
        reg.playToServer(RemoveQuestPacket.TYPE, RemoveQuestPacket.STREAM_CODEC,
                (pkt, ctx) -> RemoveQuestPacket.handle(pkt, ctx));
        reg.playToServer(DeliverQuestPacket.TYPE, DeliverQuestPacket.STREAM_CODEC,
                (pkt, ctx) -> DeliverQuestPacket.handle(pkt, ctx));

        // S2C
        reg.playToClient(SyncQuestBoardPacket.TYPE, SyncQuestBoardPacket.STREAM_CODEC,
                (pkt, ctx) -> SyncQuestBoardPacket.handle(pkt, ctx));
    }
}
