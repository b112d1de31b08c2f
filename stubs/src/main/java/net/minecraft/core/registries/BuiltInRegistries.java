// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the registries filled at start-up.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * These registries never freeze, so entries can be added at any time, whereas the game freezes
 * them after start-up and rejects later entries.
 */
public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "root")), null);
    /**
     * Unknown ids give null here; the game's block registry defaults to air and its entity type
     * registry to pig.
     */
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, null);
    /** Unknown ids give minecraft:air. */
    public static final Registry<Item> ITEM = add(Registries.ITEM, "air");
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE, null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU, null);

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, String defaultPath) {
        MappedRegistry<T> registry = new MappedRegistry<>(key,
                defaultPath == null ? null : ResourceLocation.fromNamespaceAndPath("minecraft", defaultPath));
        Registry.register(REGISTRY, key.location(), registry);
        return registry;
    }
}
