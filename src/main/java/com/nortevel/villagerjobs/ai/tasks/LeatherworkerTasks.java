/*
 * Gives villagers one brain behavior: while carrying an empty bucket, walk to a water, lava or
 * powder snow cauldron within 8 blocks, stand near it for 20 ticks, empty it and drop the matching
 * filled bucket. createTasks pairs that behavior with the value 5 for the caller's task list. The
 * start-condition check picks the cauldron position, which start, tick and canStillUse then share
 * as instance state until stop clears it.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LeatherworkerTasks {

    /**
     * Each call builds a new behavior instance, so instances from separate calls do not share
     * cauldron state.
     */
    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new CauldronBucketTask(speed))
        );
    }

    /**
     * Fills buckets from cauldrons
     */
    private static class CauldronBucketTask extends Behavior<Villager> {
        private final float speed;
        /**
         * Chosen by checkExtraStartConditions and null outside a run; canStillUse ends the run
         * once it is null.
         */
        private BlockPos cauldronPos;
        /**
         * Counts ticks spent within 2 blocks of the cauldron; filling happens at 20 and
         * canStillUse ends the run at 25.
         */
        private int ticksAtTarget;

        public CauldronBucketTask(float speed) {
            // The empty map means no brain memory has to be present or absent for this behavior to
            // start.
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;
            if (!TaskHelper.hasItem(villager, Items.BUCKET)) return false;

            // Looks around the villager's own block position, using 8 as the search range, and
            // accepts only the three filled cauldron kinds.
            cauldronPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 8,
                pos -> {
                    BlockState state = world.getBlockState(pos);
                    return state.is(Blocks.WATER_CAULDRON) || state.is(Blocks.LAVA_CAULDRON) ||
                           state.is(Blocks.POWDER_SNOW_CAULDRON);
                });
            return cauldronPos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            // Adding 0.5 on X and Z aims at the block's centre rather than its corner.
            villager.getNavigation().moveTo(cauldronPos.getX() + 0.5, cauldronPos.getY(), cauldronPos.getZ() + 0.5, speed);
            ticksAtTarget = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            // Time only counts while the villager is near the cauldron; if it never gets there,
            // the count stays 0 and canStillUse keeps the run going while the villager lives.
            if (villager.blockPosition().closerThan(cauldronPos, 2)) {
                ticksAtTarget++;
                villager.getLookControl().setLookAt(cauldronPos.getX() + 0.5, cauldronPos.getY() + 0.5, cauldronPos.getZ() + 0.5);

                // This holds on ticks 20 through 24, but after the first fill the block is a plain
                // cauldron, so later ticks produce no second bucket.
                if (ticksAtTarget >= 20) {
                    // Fill bucket from cauldron
                    BlockState cauldronState = world.getBlockState(cauldronPos);
                    ItemStack filledBucket = ItemStack.EMPTY;

                    if (cauldronState.is(Blocks.WATER_CAULDRON)) {
                        filledBucket = new ItemStack(Items.WATER_BUCKET);
                    } else if (cauldronState.is(Blocks.LAVA_CAULDRON)) {
                        filledBucket = new ItemStack(Items.LAVA_BUCKET);
                    } else if (cauldronState.is(Blocks.POWDER_SNOW_CAULDRON)) {
                        filledBucket = new ItemStack(Items.POWDER_SNOW_BUCKET);
                    }

                    if (!filledBucket.isEmpty()) {
                        TaskHelper.removeItem(villager, Items.BUCKET, 1);
                        // Resetting the cauldron to empty is what stops the repeat ticks and later
                        // searches from matching it again.
                        world.setBlock(cauldronPos, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);

                        ItemEntity itemEntity = new ItemEntity(world,
                            villager.getX(), villager.getY() + 0.5, villager.getZ(), filledBucket);
                        world.addFreshEntity(itemEntity);
                    }
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return cauldronPos != null && ticksAtTarget < 25 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            // Clearing both fields makes the next run search for a fresh cauldron and restart the
            // count.
            cauldronPos = null;
            ticksAtTarget = 0;
        }
    }
}
