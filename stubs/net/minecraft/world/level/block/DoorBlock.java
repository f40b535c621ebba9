// Stand-in for Minecraft's DoorBlock: a two-block door facing one way; only its lower half drops
// the door.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Random;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Only FACING and HALF exist in this stub, whereas Minecraft's door also has OPEN, HINGE and
 * POWERED, and nothing here opens the door.
 */
public class DoorBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    @Override
    protected List<ItemStack> getLoot(BlockState state, BlockEntity blockEntity, Random random) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? super.getLoot(state, blockEntity, random) : List.of();
    }
}
