// Stand-in for Minecraft's ComposterBlock: compostable items raise its level (0..8) with the
// item's chance; at 7 it turns ready (8).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class ComposterBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_COMPOSTER;
    private static final int READY = 8;

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    // Vanilla's chances for the compostables villagers handle.
    private static Map<Item, Float> compostables() {
        return Map.ofEntries(Map.entry(Items.WHEAT_SEEDS, 0.3F), Map.entry(Items.BEETROOT_SEEDS, 0.3F),
                Map.entry(Items.WHEAT, 0.65F), Map.entry(Items.CARROT, 0.65F), Map.entry(Items.POTATO, 0.65F),
                Map.entry(Items.BEETROOT, 0.65F), Map.entry(Items.APPLE, 0.65F), Map.entry(Items.BREAD, 0.85F),
                Map.entry(Items.BAKED_POTATO, 0.85F), Map.entry(Items.COOKIE, 0.85F),
                Map.entry(Items.PUMPKIN_PIE, 1.0F), Map.entry(Items.CAKE, 1.0F));
    }

    /**
     * Puts one of {@code stack} into the composter (the stack shrinks by one) when it is
     * compostable and the composter is below 7; answers the composter's state afterwards.
     */
    public static BlockState insertItem(Entity user, BlockState state, ServerLevel level, ItemStack stack, BlockPos pos) {
        int current = state.getValue(LEVEL);
        Float chance = compostables().get(stack.getItem());
        if (current >= 7 || chance == null) {
            return state;
        }
        stack.shrink(1);
        // An empty composter always takes the first item, as in Minecraft.
        if (current > 0 && ThreadLocalRandom.current().nextFloat() >= chance) {
            return state;
        }
        // Minecraft turns a level-7 composter ready a second later; the stand-in does so at once.
        int next = current + 1 == 7 ? READY : current + 1;
        BlockState raised = state.setValue(LEVEL, next);
        level.setBlock(pos, raised, 3);
        return raised;
    }
}
