// Stand-in for Minecraft's GrassBlock: bone meal on it grows short grass on it and on the grass
// blocks around it.
package net.minecraft.world.level.block;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) {
        return level.getBlockState(pos.above()).isAir();
    }

    /** Grass on the block itself, then on random grass blocks with air above within 3 blocks. */
    @Override
    public void performBonemeal(ServerLevel level, Random random, BlockPos pos, BlockState state) {
        BlockPos target = pos;
        for (int attempt = 0; attempt < 16; attempt++) {
            if (level.getBlockState(target).is(Blocks.GRASS_BLOCK) && level.getBlockState(target.above()).isAir()) {
                level.setBlock(target.above(), Blocks.SHORT_GRASS.defaultBlockState(), 3);
            }
            target = pos.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
        }
    }
}
