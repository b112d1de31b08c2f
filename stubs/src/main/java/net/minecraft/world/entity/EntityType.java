// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a kind of entity, which makes its entities.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;

    public EntityType(EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    public T create(Level level) { return factory.create(this, level); }

    public MobCategory getCategory() { return category; }

    /**
     * The game returns one intrusive holder fixed at construction; this stub makes a new Reference
     * on each call from the registered key.
     */
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return new Holder.Reference<>(ResourceKey.create(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getKey(this)), this);
    }

    /** <namespace>:entities/<path>. */
    public ResourceKey<LootTable> getDefaultLootTable() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()));
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
