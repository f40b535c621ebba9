/*
 * Lets a villager whose job is enabled and who carries a fishing rod walk to nearby water, wait a
 * random time beside it, and then receive one randomly chosen fish. The start check finds the
 * water and stores it in waterPos, which start, tick and canStillUse all read. Start picks a
 * standing spot and the wait length, and tick counts ticks only while the villager is near the
 * water, granting the catch when the count reaches the wait. Stop clears the state so the next
 * start check searches afresh.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * AI tasks for Fisherman villagers (FISHERMAN profession)
 * - Fish near water sources periodically
 */
public class FishermanTasks {

    /**
     * Each call builds a new task instance, because the task keeps its target and counters in
     * instance fields; 5 is the priority paired with it.
     */
    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new FishNearWaterTask(speed))
        );
    }

    private static class FishNearWaterTask extends Behavior<Villager> {
        private final float speed;
        private BlockPos waterPos;
        private int fishingTicks;
        private int fishingDuration;

        public FishNearWaterTask(float speed) {
            // A run must outlast the walk to the water and the longest wait for a bite (159 + 5 ticks).
            super(ImmutableMap.of(), 240);
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            // When the job and rod checks pass, the search overwrites waterPos, which start then
            // relies on; the water must have air above it.
            if (!TaskHelper.isJobEnabled(villager)) return false;
            // Need a fishing rod
            if (!TaskHelper.hasItem(villager, Items.FISHING_ROD)) return false;
            // Find water
            waterPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 10, 
                pos -> world.getBlockState(pos).is(Blocks.WATER) && world.getBlockState(pos.above()).isAir());
            return waterPos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            // Walks to a dry solid block near the water, or to the space above the water itself if
            // no such block is found.
            BlockPos standPos = findStandingPosition(world, waterPos);
            if (standPos != null) {
                villager.getNavigation().moveTo(standPos.getX() + 0.5, standPos.getY(), standPos.getZ() + 0.5, speed);
            }
            fishingTicks = 0;
            // The bite wait runs from 80 to 159 ticks, e.g. a roll of 20 gives 100 ticks.
            fishingDuration = 80 + villager.getRandom().nextInt(80);
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            if (waterPos == null) return;

            villager.getLookControl().setLookAt(waterPos.getX() + 0.5, waterPos.getY() + 0.5, waterPos.getZ() + 0.5);

            // closerThan compares squared distance with 9, so the villager must be strictly less
            // than 3 blocks away; ticks spent walking don't count toward the wait.
            if (villager.blockPosition().closerThan(waterPos, 3)) {
                fishingTicks++;

                // Equality rather than >= grants exactly one fish per run, because the counter
                // keeps rising past the wait until canStillUse ends the run five ticks later.
                if (fishingTicks == fishingDuration) {
                    // Catch a fish
                    ItemStack fish = getRandomFish(villager);
                    TaskHelper.addItem(villager, fish);
                    world.playSound((Entity) null, villager.blockPosition(), SoundEvents.FISHING_BOBBER_SPLASH, SoundSource.NEUTRAL, 0.5f, 1.0f);
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            // Example: with a wait of 100 the fish arrives at tick 100 and the run ends once
            // fishingTicks reaches 105; if the villager never gets close, only the 240-tick limit
            // or death ends the run.
            return waterPos != null && fishingTicks < fishingDuration + 5 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            // With waterPos cleared, tick does nothing and canStillUse fails until the next start
            // check sets a new target.
            waterPos = null;
            fishingTicks = 0;
        }

        private BlockPos findStandingPosition(ServerLevel world, BlockPos water) {
            // Searches within 2 blocks horizontally and 1 vertically of the water, nearest by
            // Manhattan distance first, for a solid non-water block with air above; the standing
            // spot is that air block.
            for (BlockPos pos : BlockPos.withinManhattan(water, 2, 1, 2)) {
                if (!world.getBlockState(pos).is(Blocks.WATER) && world.getBlockState(pos).isSolidRender() && world.getBlockState(pos.above()).isAir()) {
                    return pos.above();
                }
            }
            return water.above();
        }

        private ItemStack getRandomFish(Villager villager) {
            // Roll 0 to 9: 0 to 4 gives cod (50%), 5 to 7 salmon (30%), 8 tropical fish (10%), 9
            // pufferfish (10%).
            int roll = villager.getRandom().nextInt(10);
            if (roll < 5) return new ItemStack(Items.COD);
            if (roll < 8) return new ItemStack(Items.SALMON);
            if (roll < 9) return new ItemStack(Items.TROPICAL_FISH);
            return new ItemStack(Items.PUFFERFISH);
        }
    }
}
