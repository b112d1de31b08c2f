// Stand-in for NeoForge 21.1 (stubs/, not the real one): the loaded mods.
package net.neoforged.fml;

import java.util.List;

public class ModList {
    private static ModList instance;

    private final List<ModContainer> mods;

    private ModList(List<ModContainer> mods) { this.mods = List.copyOf(mods); }

    public static ModList get() { return instance; }

    static void set(List<ModContainer> mods) { instance = new ModList(mods); }

    public boolean isLoaded(String modId) { return mods.stream().anyMatch(m -> m.getModId().equals(modId)); }

    /**
     * Returns mods in the order given; NeoForge sorts them by dependencies.
     */
    public List<ModContainer> getSortedMods() { return mods; }
}
