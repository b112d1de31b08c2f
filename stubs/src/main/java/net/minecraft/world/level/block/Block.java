// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a block type.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties) { super(properties); }

    public BlockState defaultBlockState() { return defaultState; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        // Keeps a slash in the path; the game turns it into a dot, as Item does.
        return "block." + id.getNamespace() + "." + id.getPath();
    }
}
