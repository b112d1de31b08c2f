// Stand-in for NeoForge 21.1 (stubs/, not the real one): what a mod declares about itself.
package net.neoforged.neoforgespi.language;

import java.util.List;

public interface IModInfo {
    String getModId();

    List<? extends ModVersion> getDependencies();

    /** A dependency on another mod. */
    interface ModVersion {
        String getModId();
    }
}
