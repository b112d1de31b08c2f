// Stand-in for NeoForge 21.1 (stubs/, not the real one): loads the mods found on the classpath as NeoForge does.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.ClasspathRoots;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;

    private ModLoader() {}

    /**
     * Registers the game's content and the chosen content mods, then for each mod on the classpath (its
     * neoforge.mods.toml): constructs its @Mod class with the mod bus, puts its @EventBusSubscriber classes for this
     * side on the game bus, and fires registration (blocks, items, block entity types, menus), payload registration
     * and, on the client, menu screen registration. Runs once.
     */
    public static synchronized void load(Dist dist, List<String> contentMods) {
        if (modBus != null) return;
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap(contentMods);
        List<ModContainer> containers = new ArrayList<>();
        containers.add(new ModContainer("minecraft", List.of()));
        containers.add(new ModContainer("neoforge", List.of("minecraft")));
        // Content mods depend on the game and the loader, as every mod declares, and on what their data names.
        Bootstrap.contentMods().forEach((id, deps) -> {
            if (!id.equals("minecraft")) containers.add(new ModContainer(id, Stream.concat(Stream.of("neoforge", "minecraft"), deps.stream()).toList()));
        });
        List<ModContainer> mods = new ArrayList<>();
        for (Path root : ClasspathRoots.modRoots()) mods.addAll(readModsToml(root.resolve(ClasspathRoots.MODS_TOML)));
        containers.addAll(mods);
        ModList.set(containers);

        modBus = BusBuilder.builder().build();
        for (Class<?> cls : ClasspathRoots.annotated(Mod.class)) {
            String modId = cls.getAnnotation(Mod.class).value();
            construct(cls, mods.stream().filter(m -> m.getModId().equals(modId)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("@Mod(" + modId + ") has no entry in a neoforge.mods.toml")));
        }
        for (Class<?> cls : ClasspathRoots.annotated(EventBusSubscriber.class)) {
            if (Arrays.asList(cls.getAnnotation(EventBusSubscriber.class).value()).contains(dist)) NeoForge.EVENT_BUS.register(cls);
        }
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU)) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.REGISTRY.get(key.location())));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) modBus.post(new RegisterMenuScreensEvent());
    }

    private static List<ModContainer> readModsToml(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            Config toml = new TomlParser().parse(reader);
            List<ModContainer> mods = new ArrayList<>();
            for (Config mod : toml.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                List<Config> dependencies = toml.<List<Config>>getOptional(List.of("dependencies", modId)).orElse(List.of());
                mods.add(new ModContainer(modId, dependencies.stream().map(d -> d.<String>get("modId")).toList()));
            }
            return mods;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** NeoForge passes a mod's constructor any of: the mod bus, its container, the side. */
    private static void construct(Class<?> cls, ModContainer container) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type ->
                    type == IEventBus.class ? modBus : type == ModContainer.class ? container : type == Dist.class ? FMLEnvironment.dist : null).toArray();
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + cls.getName(), e);
        }
    }
}
