// Stand-in for Minecraft's BoneMealItem: bone meal grows what it is used on.
package net.minecraft.world.item;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    /**
     * Grows the block at {@code pos} when it can take bone meal, spending one from {@code stack}.
     * The growth itself happens on the server only, as in Minecraft.
     */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state)) {
            return false;
        }
        if (level instanceof ServerLevel serverLevel) {
            block.performBonemeal(serverLevel, ThreadLocalRandom.current(), pos, state);
            stack.shrink(1);
        }
        return true;
    }
}
