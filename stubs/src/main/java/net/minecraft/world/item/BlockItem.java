// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Named as its block, block.<namespace>.<path>. */
    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
