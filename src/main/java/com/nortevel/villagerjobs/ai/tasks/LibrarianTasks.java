/*
 * Sends a villager whose job is enabled to a nearby lectern holding a writable or written book,
 * makes it look at the lectern, and, while within 2 blocks, periodically has the level notify
 * neighbours of the lectern's output signal. The start check stores lecternPos, which start, tick
 * and canStillUse read. Start sets the first flip interval, tick counts ticks at the lectern and
 * rerolls the interval after each flip, and stop clears the target.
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
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * AI tasks for Librarian villagers (LIBRARIAN profession)
 * - Interact with lecterns (flip pages)
 */
public class LibrarianTasks {

    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new FlipBookTask(speed))
        );
    }

    private static class FlipBookTask extends Behavior<Villager> {
        private final float speed;
        private BlockPos lecternPos;
        private int ticksAtTarget;
        private int flipInterval;

        public FlipBookTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;
            // Find lectern with book
            lecternPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 6, pos -> {
                BlockState state = world.getBlockState(pos);
                // Block state checks run before the block entity lookup, so only lecterns whose
                // state already reports a book reach it; the book itself must be writable or
                // written.
                if (!state.is(Blocks.LECTERN)) return false;
                if (!state.getValue(LecternBlock.HAS_BOOK)) return false;
                BlockEntity be = world.getBlockEntity(pos);
                if (!(be instanceof LecternBlockEntity lectern)) return false;
                ItemStack book = lectern.getBook();
                return book.is(Items.WRITABLE_BOOK) || book.is(Items.WRITTEN_BOOK);
            });
            return lecternPos != null;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            villager.getNavigation().moveTo(lecternPos.getX() + 0.5, lecternPos.getY(), lecternPos.getZ() + 0.5, speed);
            ticksAtTarget = 0;
            // The first flip interval is 20 to 59 ticks.
            flipInterval = 20 + villager.getRandom().nextInt(40);
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            if (lecternPos == null) return;

            // Aims at the top face of the lectern, one block above its position.
            villager.getLookControl().setLookAt(lecternPos.getX() + 0.5, lecternPos.getY() + 1, lecternPos.getZ() + 0.5);

            // Ticks count only while the villager is strictly less than 2 blocks away, so walking
            // time doesn't advance the 200-tick limit checked in canStillUse.
            if (villager.blockPosition().closerThan(lecternPos, 2)) {
                ticksAtTarget++;

                // Periodically "flip the page"
                if (ticksAtTarget % flipInterval == 0) {
                    // Notifies neighbouring blocks, such as comparators, that the lectern's output
                    // may have changed.
                    world.updateNeighbourForOutputSignal(lecternPos, Blocks.LECTERN);
                    flipInterval = 20 + villager.getRandom().nextInt(40);
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return lecternPos != null && ticksAtTarget < 200 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            lecternPos = null;
            ticksAtTarget = 0;
        }
    }
}
