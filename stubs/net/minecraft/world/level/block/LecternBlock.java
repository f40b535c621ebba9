// Stand-in for Minecraft's LecternBlock: holds a book in its block entity; HAS_BOOK shows
// whether one is there. Broken, it drops itself and its book.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Only HAS_BOOK here, while Minecraft's lectern also has FACING and POWERED.
 */
public class LecternBlock extends Block implements EntityBlock {
    public static final BooleanProperty HAS_BOOK = BlockStateProperties.HAS_BOOK;

    public LecternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HAS_BOOK);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LecternBlockEntity();
    }

    @Override
    protected List<ItemStack> getLoot(BlockState state, BlockEntity blockEntity, Random random) {
        List<ItemStack> drops = new ArrayList<>(super.getLoot(state, blockEntity, random));
        // The book joins the loot here; Minecraft instead throws it out when the lectern is
        // removed.
        if (blockEntity instanceof LecternBlockEntity lectern && lectern.hasBook()) {
            drops.add(lectern.getBook().copy());
        }
        return drops;
    }
}
