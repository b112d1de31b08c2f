// Stand-in for NeoForge 21.1 (stubs/, not the real one): a loaded mod.
package net.neoforged.fml;

import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;

    /**
     * Built from bare mod ids here, unlike NeoForge's container, which takes full mod info with
     * version ranges.
     */
    public ModContainer(String modId, List<String> dependencies) {
        this.info = new Info(modId, dependencies.stream().map(Dependency::new).toList());
    }

    public String getModId() { return info.getModId(); }
    public IModInfo getModInfo() { return info; }

    private record Info(String getModId, List<Dependency> getDependencies) implements IModInfo {}

    private record Dependency(String getModId) implements IModInfo.ModVersion {}
}
