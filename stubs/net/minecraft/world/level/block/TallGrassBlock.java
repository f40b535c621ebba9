// Stand-in for Minecraft's TallGrassBlock (short grass, fern): broken by hand it drops wheat
// seeds one time in eight, as vanilla's loot does.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TallGrassBlock extends Block {
    public TallGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected List<ItemStack> getLoot(BlockState state, BlockEntity blockEntity, Random random) {
        return random.nextFloat() < 0.125F ? List.of(new ItemStack(Items.WHEAT_SEEDS)) : List.of();
    }
}
