// Stand-in for Minecraft's FarmlandBlock: tilled soil crops are planted on (drops dirt).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FarmlandBlock extends Block {
    public FarmlandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
