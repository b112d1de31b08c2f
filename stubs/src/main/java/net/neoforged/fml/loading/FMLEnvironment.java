// Stand-in for NeoForge 21.1 (stubs/, not the real one): the side this game runs as, set by the loader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
