/*
 * Supplies two shepherd villager behaviors. One walks to nearby short grass, tall grass or fern
 * and breaks it. The other spends one bone meal from the villager's inventory on a grass block
 * that has air above it. Each behavior picks its target in checkExtraStartConditions and keeps it
 * in a field, walks there in start, and counts ticks spent within 2 blocks of it in tick.
 * canStillUse ends the run once that count reaches 20, and stop clears the state.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shepherd AI tasks.
 * Shepherd cuts grass and ferns and applies bone meal to grass blocks.
 */
public class ShepherdTasks {

    /**
     * Breaking grass is paired with 5 and bone meal with 6; both share the speed value passed to
     * moveTo.
     */
    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
                Pair.of(5, new BreakGrassTask(speed)),
                Pair.of(6, new BonemealGrassTask(speed))
        );
    }

    // ==================== BREAK TALL GRASS ====================
    private static class BreakGrassTask extends Behavior<Villager> {
        private final float speed;
        private BlockPos targetPos;
        private int ticksAtTarget;

        public BreakGrassTask(float speed) {
            // An empty memory map means no brain memory has to be present for the behavior to
            // start.
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // The target found here is stored for start and tick, which read it without a null
            // check, so they rely on this method having returned true.
            targetPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 8, pos -> {
                Block b = world.getBlockState(pos).getBlock();
                return b == Blocks.SHORT_GRASS || b == Blocks.TALL_GRASS || b == Blocks.FERN;
            });
            return targetPos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            // Adding 0.5 on X and Z aims at the block's center; Y stays at the block's own level.
            villager.getNavigation().moveTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, speed);
            ticksAtTarget = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            // The counter only advances while the villager is within 2 blocks, so walking time
            // does not count toward the 15 and 20 tick marks.
            if (villager.blockPosition().closerThan(targetPos, 2.0)) {
                ticksAtTarget++;
                // Because of >=, destroyBlock runs with drops on every close tick from the 15th
                // through the 19th, until the count hits 20 and canStillUse ends the run.
                if (ticksAtTarget >= 15) {
                    world.destroyBlock(targetPos, true, villager);
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return targetPos != null && ticksAtTarget < 20 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            // Clearing the target makes the next start check search again instead of reusing an
            // old position.
            targetPos = null;
            ticksAtTarget = 0;
        }
    }

    // ==================== BONEMEAL GRASS ====================
    private static class BonemealGrassTask extends Behavior<Villager> {
        private final float speed;
        private BlockPos targetPos;
        private int ticksAtTarget;

        public BonemealGrassTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // Bone meal is checked before the block search, so a villager without it skips the
            // search entirely.
            if (!TaskHelper.hasItem(villager, Items.BONE_MEAL)) return false;

            targetPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 8, pos -> {
                BlockState state = world.getBlockState(pos);
                BlockState above = world.getBlockState(pos.above());
                // Air directly above the grass block gives growCrop room to place plants.
                return state.is(Blocks.GRASS_BLOCK) && above.isAir();
            });
            return targetPos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            villager.getNavigation().moveTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, speed);
            ticksAtTarget = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            if (villager.blockPosition().closerThan(targetPos, 2.0)) {
                ticksAtTarget++;
                // Using == means the bone meal is spent only once per run, on exactly the 15th
                // close tick.
                if (ticksAtTarget == 15) {
                    // Apply bone meal
                    TaskHelper.removeItem(villager, Items.BONE_MEAL, 1);
                    // Ten particles are spread 0.5 around the top center of the block, with speed
                    // 0.
                    world.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            targetPos.getX() + 0.5, targetPos.getY() + 1, targetPos.getZ() + 0.5,
                            10, 0.5, 0.5, 0.5, 0);
                    // Try to grow grass on the ground block
                    ItemStack dummy = new ItemStack(Items.BONE_MEAL);
                    // growCrop works on a fresh one-item stack; the inventory bone meal was
                    // already removed above, whatever this call returns.
                    BoneMealItem.growCrop(dummy, world, targetPos);
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return targetPos != null && ticksAtTarget < 20 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            targetPos = null;
            ticksAtTarget = 0;
        }
    }
}
