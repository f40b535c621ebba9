// Stand-in for Minecraft's BlockItem: the item of a block (placing it is not simulated).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        mapBlock(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
