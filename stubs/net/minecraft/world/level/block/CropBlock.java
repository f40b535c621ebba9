// Stand-in for Minecraft's CropBlock: a crop that ages 0..7 and, when ripe, drops its produce
// and seeds (vanilla's crop loot); bone meal ages it 2 to 5 steps.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    // Stand-in for the crop's loot table: the seed it is planted from and what a ripe one yields
    // (the same item for carrots and potatoes).
    private final Supplier<? extends ItemLike> seed;
    private final Supplier<? extends ItemLike> produce;

    public CropBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> seed,
                     Supplier<? extends ItemLike> produce) {
        super(properties);
        this.seed = seed;
        this.produce = produce;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(getAgeProperty());
    }

    protected IntegerProperty getAgeProperty() {
        return AGE;
    }

    public int getMaxAge() {
        return getAgeProperty().getMax();
    }

    public int getAge(BlockState state) {
        return state.getValue(getAgeProperty());
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= getMaxAge();
    }

    public BlockState getStateForAge(int age) {
        return defaultBlockState().setValue(getAgeProperty(), age);
    }

    /**
     * Ripe: one produce plus 1 + binomial(3, 0.5714) seeds, or 1 + that many produce when seed and
     * produce are the same item; unripe: a single seed.
     */
    @Override
    protected List<ItemStack> getLoot(BlockState state, BlockEntity blockEntity, Random random) {
        if (!isMaxAge(state)) {
            return List.of(new ItemStack(seed.get()));
        }
        int extra = 1;
        for (int i = 0; i < 3; i++) {
            if (random.nextFloat() < 0.5714286F) {
                extra++;
            }
        }
        List<ItemStack> drops = new ArrayList<>();
        if (seed.get().asItem() == produce.get().asItem()) {
            drops.add(new ItemStack(produce.get(), extra));
        } else {
            drops.add(new ItemStack(produce.get()));
            drops.add(new ItemStack(seed.get(), extra));
        }
        return drops;
    }

    @Override
    public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) {
        return !isMaxAge(state);
    }

    @Override
    public void performBonemeal(ServerLevel level, Random random, BlockPos pos, BlockState state) {
        int age = Math.min(getMaxAge(), getAge(state) + 2 + random.nextInt(4));
        level.setBlock(pos, getStateForAge(age), 2);
    }
}
