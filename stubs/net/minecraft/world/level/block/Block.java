// Stand-in for Minecraft's Block: one kind of block, with its id, states and drops.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    /** setBlock's flags for updating the neighbours and sending the change to clients. */
    public static final int UPDATE_ALL = 3;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** What breaking {@code state} at {@code pos} drops; the level spawns each stack as an item entity. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        return state.getBlock().getLoot(state, blockEntity, ThreadLocalRandom.current());
    }

    /** The block's item (wheat gives wheat seeds), or AIR for a block without one. */
    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    /** "Block{minecraft:stone}", as Minecraft prints a block. */
    @Override
    public String toString() {
        return "Block{" + id.identifier() + "}";
    }
}
