// Stand-in for NeoForge 21.1 (stubs/, not the real one): the receiving side of a payload.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player on the receiving side: the server player on the server, the client's player on the client. */
    Player player();

    /** Runs the work on the receiving side's main thread (in the stand-in, at once). */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
