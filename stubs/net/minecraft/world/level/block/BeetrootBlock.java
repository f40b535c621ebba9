// Stand-in for Minecraft's BeetrootBlock: a crop with only four ages (0..3).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike vanilla's, this takes seed and produce suppliers and does not override randomTick, where
 * vanilla's grows on only two random ticks in three.
 */
public class BeetrootBlock extends CropBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public BeetrootBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> seed,
                         Supplier<? extends ItemLike> produce) {
        super(properties, seed, produce);
    }

    @Override
    protected IntegerProperty getAgeProperty() {
        return AGE;
    }
}
