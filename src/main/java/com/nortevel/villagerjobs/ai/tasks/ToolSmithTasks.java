/*
 * Gives a villager one behaviour: when its job is enabled and it carries a pickaxe-named item, it
 * walks to a stone block near it and breaks it after standing close for 40 ticks. The behaviour
 * framework calls checkExtraStartConditions, which picks the target, then start once, tick
 * repeatedly while canStillUse holds, and finally stop. The two mutable fields, targetPos and
 * miningTicks, carry state between those calls and are reset in start and stop.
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
import net.minecraft.world.level.block.Blocks;

public class ToolSmithTasks {
	/**
	 * The mining behaviour is paired with the number 5 in a one-element immutable list; speed is
	 * passed on to the villager's navigation.
	 */
	public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
		return ImmutableList.of(
				Pair.of(5, new MineStoneTask(speed)));
	}

	private static class MineStoneTask extends Behavior<Villager> {
		private final float speed;
		private BlockPos targetPos;
		private int miningTicks;

		public MineStoneTask(float speed) {
			super(ImmutableMap.of());
			this.speed = speed;
		}

		@Override
		protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
			if (!TaskHelper.isJobEnabled(villager)) return false;
			// The test is on the item's string form, so any item whose toString contains "pickaxe"
			// qualifies.
			if (!TaskHelper.hasItemMatching(villager, stack -> stack.getItem().toString().contains("pickaxe"))) return false;
			// The target is chosen here, before start runs; start and tick use targetPos without a
			// null check because a null result already refuses the start below.
			this.targetPos = TaskHelper.findNearbyBlock(world, villager.blockPosition(), 6,
					pos -> world.getBlockState(pos).is(Blocks.STONE));
			return this.targetPos != null;
		}

		@Override
		protected void start(ServerLevel world, Villager villager, long time) {
			// Adding 0.5 to x and z aims the path at the centre of the block rather than its
			// corner.
			villager.getNavigation().moveTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, speed);
			this.miningTicks = 0;
		}

		@Override
		protected void tick(ServerLevel world, Villager villager, long time) {
			// Ticks spent walking do not count; mining time only accumulates within 2.5 blocks of
			// the target.
			if (villager.blockPosition().closerThan(targetPos, 2.5)) {
				miningTicks++;
				villager.getLookControl().setLookAt(targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5);
				// Testing for exactly 40 breaks the block once. The counter then keeps rising, and
				// canStillUse ends the task at 45, five ticks later.
				if (miningTicks == 40) {
					world.destroyBlock(targetPos, true, villager);
					world.playSound((Entity) null, targetPos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
				}
			}
		}

		@Override
		protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
			return targetPos != null && miningTicks < 45 && villager.isAlive();
		}

		@Override
		protected void stop(ServerLevel world, Villager villager, long time) {
			// Clearing the target here forces the next start check to search for a fresh stone
			// block.
			this.targetPos = null;
			this.miningTicks = 0;
		}
	}
}
