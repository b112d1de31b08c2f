// Stand-in for NeoForge 21.1 (stubs/, not the real one): hands out fake players.
package net.neoforged.neoforge.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final Map<ServerLevel, FakePlayer> MINECRAFT = new WeakHashMap<>();

    private FakePlayerFactory() {}

    /** The level's fake player named [Minecraft]; it is not among the level's players. */
    public static FakePlayer getMinecraft(ServerLevel level) {
        return MINECRAFT.computeIfAbsent(level, l -> new FakePlayer(l, "[Minecraft]"));
    }
}
