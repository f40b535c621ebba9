/*
 * Gives farmer villagers four behaviors: harvesting ripe crops, planting on empty farmland,
 * composting surplus seeds and turning wheat into bread. The three walking behaviors each find a
 * block within 8 blocks in their start check and store it for start and tick. Each counts ticks
 * spent within 2 blocks of that block and acts on a fixed tick count. canStillUse then ends the
 * run a few ticks later. Harvesting drops items into the world, while planting, composting and
 * bread making take items from the villager's inventory.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FarmerTasks {

    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        // Harvesting and planting share priority 5; composting gets 7 and bread making 8.
        return ImmutableList.of(
            Pair.of(5, new HarvestCropTask(speed)),
            Pair.of(5, new PlantSeedTask(speed)),
            Pair.of(7, new CompostSeedsTask(speed)),
            Pair.of(8, new CraftBreadTask())
        );
    }

    private static class HarvestCropTask extends Behavior<Villager> {
        private final float speed;
        /**
         * Found in the start check; start and tick use it without a null test, since the behavior
         * starts only when the search found a block.
         */
        private BlockPos targetPos;
        private int ticksAtTarget;

        public HarvestCropTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // Searches up to 8 blocks from the villager's block for a crop block at its maximum
            // age; every other block is rejected.
            targetPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 8, pos -> {
                BlockState state = world.getBlockState(pos);
                Block block = state.getBlock();
                if (block instanceof CropBlock crop) {
                    return crop.isMaxAge(state);
                }
                return false;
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
            // closerThan compares block positions by squared distance, so the villager must stand
            // within 2 blocks; ticks spent walking are not counted.
            if (villager.blockPosition().closerThan(targetPos, 2)) {
                ticksAtTarget++;
                villager.getLookControl().setLookAt(targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5);

                // On exactly the 20th tick in range, the crop is broken with drops and credited to
                // the villager, and the crop-break sound plays at the block. The run ends at 25.
                if (ticksAtTarget == 20) {
                    world.destroyBlock(targetPos, true, villager);
                    world.playSound((Entity) null, targetPos, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return targetPos != null && ticksAtTarget < 25 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            targetPos = null;
            ticksAtTarget = 0;
        }
    }

    private static class PlantSeedTask extends Behavior<Villager> {
        private final float speed;
        private BlockPos targetPos;
        private int ticksAtTarget;

        public PlantSeedTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // Check if villager has seeds
            boolean hasSeeds = TaskHelper.hasItem(villager, Items.WHEAT_SEEDS) ||
                             TaskHelper.hasItem(villager, Items.BEETROOT_SEEDS) ||
                             TaskHelper.hasItem(villager, Items.CARROT) || TaskHelper.hasItem(villager, Items.POTATO);
            if (!hasSeeds) return false;

            // A target is farmland with air directly above it, which is where the crop will be
            // placed.
            targetPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 8, pos -> {
                BlockState state = world.getBlockState(pos);
                BlockState above = world.getBlockState(pos.above());
                return state.getBlock() instanceof FarmlandBlock && above.isAir();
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
            if (villager.blockPosition().closerThan(targetPos, 2)) {
                ticksAtTarget++;

                // On the 10th tick in range, one item is planted in this order of preference: wheat
                // seeds, beetroot seeds, carrot, potato.
                if (ticksAtTarget == 10) {
                    BlockPos plantPos = targetPos.above();
                    Block cropBlock = null;
                    
                    if (TaskHelper.hasItem(villager, Items.WHEAT_SEEDS)) {
                        cropBlock = Blocks.WHEAT;
                        TaskHelper.removeItem(villager, Items.WHEAT_SEEDS, 1);
                    } else if (TaskHelper.hasItem(villager, Items.BEETROOT_SEEDS)) {
                        cropBlock = Blocks.BEETROOTS;
                        TaskHelper.removeItem(villager, Items.BEETROOT_SEEDS, 1);
                    } else if (TaskHelper.hasItem(villager, Items.CARROT)) {
                        cropBlock = Blocks.CARROTS;
                        TaskHelper.removeItem(villager, Items.CARROT, 1);
                    } else if (TaskHelper.hasItem(villager, Items.POTATO)) {
                        cropBlock = Blocks.POTATOES;
                        TaskHelper.removeItem(villager, Items.POTATO, 1);
                    }

                    if (cropBlock != null) {
                        // The new crop starts in its default state at age 0, and UPDATE_ALL
                        // notifies neighbours and clients.
                        world.setBlock(plantPos, cropBlock.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            // The run ends 5 ticks after planting, at 15 ticks in range.
            return targetPos != null && ticksAtTarget < 15 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            targetPos = null;
            ticksAtTarget = 0;
        }
    }

    private static class CompostSeedsTask extends Behavior<Villager> {
        private final float speed;
        private BlockPos targetPos;
        private int ticksAtTarget;

        public CompostSeedsTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // Check if villager has excess seeds (more than 64 wheat and beetroot seeds combined)
            int seedCount = TaskHelper.countItem(villager, Items.WHEAT_SEEDS) +
                           TaskHelper.countItem(villager, Items.BEETROOT_SEEDS);
            // Seeds count as surplus only above 64 combined: 40 wheat and 30 beetroot (70) start
            // the run, while exactly 64 does not.
            if (seedCount <= 64) return false;

            // Any composter block within 8 blocks is a target, whatever its fill level.
            targetPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 8, pos -> 
                    world.getBlockState(pos).getBlock() instanceof ComposterBlock);

            return targetPos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            villager.getNavigation().moveTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, speed);
            ticksAtTarget = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            if (villager.blockPosition().closerThan(targetPos, 2)) {
                ticksAtTarget++;

                // Every 10th tick in range, one seed is offered, wheat before beetroot. Since the
                // run ends at 60, ticks 10, 20, 30, 40 and 50 offer at most five seeds per run.
                if (ticksAtTarget % 10 == 0) {
                    // Try to insert seed into composter
                    if (TaskHelper.hasItem(villager, Items.WHEAT_SEEDS)) {
                        // A fresh one-item stack is passed to the composter, and the seed is taken
                        // from inventory only if the composter used it; a full one takes none.
                        ItemStack seed = new ItemStack(Items.WHEAT_SEEDS);
                        ComposterBlock.insertItem(villager, world.getBlockState(targetPos), world, 
                                seed, targetPos);
                        TaskHelper.removeItem(villager, Items.WHEAT_SEEDS, 1 - seed.getCount());
                    } else if (TaskHelper.hasItem(villager, Items.BEETROOT_SEEDS)) {
                        ItemStack seed = new ItemStack(Items.BEETROOT_SEEDS);
                        ComposterBlock.insertItem(villager, world.getBlockState(targetPos), world,
                                seed, targetPos);
                        TaskHelper.removeItem(villager, Items.BEETROOT_SEEDS, 1 - seed.getCount());
                    }
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return targetPos != null && ticksAtTarget < 60 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            // ticksAtTarget is left as it is here; start resets it before the next run.
            targetPos = null;
        }
    }

    private static class CraftBreadTask extends Behavior<Villager> {
        public CraftBreadTask() {
            super(ImmutableMap.of());
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // Check if villager has wheat
            if (TaskHelper.countItem(villager, Items.WHEAT) < 3) return false;

            // Find a crafting table nearby
            BlockPos tablePos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 4, pos -> 
                    world.getBlockState(pos).getBlock() == Blocks.CRAFTING_TABLE);

            // The table's position only gates the start: nothing walks to it or uses it, and its
            // search radius is 4 rather than 8.
            return tablePos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            // Instant craft
            TaskHelper.removeItem(villager, Items.WHEAT, 3);
            // Three wheat are taken and one bread is added, the same ratio as the bread recipe.
            TaskHelper.addItem(villager, new ItemStack(Items.BREAD, 1));
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            // Returning false ends the behavior at its first update after start, so each run makes
            // exactly one bread.
            return false;
        }
    }
}
