// Stand-in for NeoForge 21.1 (stubs/, not the real one): a deferred block.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
    protected DeferredBlock(ResourceLocation id) { super(ResourceKey.create(Registries.BLOCK, id)); }
}
