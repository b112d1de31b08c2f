// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a block item only operators may place (command blocks).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class GameMasterBlockItem extends BlockItem {
    public GameMasterBlockItem(Block block, Properties properties) { super(block, properties); }
}
