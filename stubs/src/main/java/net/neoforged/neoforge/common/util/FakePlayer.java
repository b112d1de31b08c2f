// Stand-in for NeoForge 21.1 (stubs/, not the real one): a server player that no client plays, for code that needs one.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) { super(level.getServer(), level, name); }
}
