// Stand-in for Minecraft's BlockItem: the item of a block (placing it is not simulated).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block block, Properties properties) {
        super(properties);
        mapBlock(block, this);
    }
}
