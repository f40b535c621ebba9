/*
 * Gives a villager one behaviour that spends an iron ingot to heal a living, damaged iron golem by
 * 25 health. checkExtraStartConditions picks a golem within the villager's bounding box grown by
 * 10 blocks. start and every tick path toward that golem, and tick counts ticks spent close to it.
 * canStillUse ends the task when the golem or villager dies or the close-tick count reaches 35,
 * and stop clears the target for the next run.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class WeaponSmithTasks {
	public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
		return ImmutableList.of(
				Pair.of(5, new RepairIronGolemTask(speed)));
	}

	private static class RepairIronGolemTask extends Behavior<Villager> {
		private final float speed;
		private IronGolem targetGolem;
		private int ticksAtTarget;

		public RepairIronGolemTask(float speed) {
			super(ImmutableMap.of());
			this.speed = speed;
		}

		@Override
		protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
			if (!TaskHelper.isJobEnabled(villager)) return false;
			// The ingot is checked only here; tick later removes it without checking again.
			if (!TaskHelper.hasItem(villager, Items.IRON_INGOT)) return false;
			AABB searchBox = villager.getBoundingBox().inflate(10.0);
			List<IronGolem> golems = world.getEntitiesOfClass(IronGolem.class, searchBox,
					g -> g.isAlive() && g.getHealth() < g.getMaxHealth());
			// The first golem in the query result is taken as is; the list is not sorted by
			// distance or by missing health.
			if (!golems.isEmpty()) { this.targetGolem = golems.getFirst(); return true; }
			return false;
		}

		@Override
		protected void start(ServerLevel world, Villager villager, long time) {
			if (targetGolem != null) villager.getNavigation().moveTo(targetGolem, speed);
			this.ticksAtTarget = 0;
		}

		@Override
		protected void tick(ServerLevel world, Villager villager, long time) {
			if (targetGolem == null || !targetGolem.isAlive()) return;
			// Navigation is refreshed every tick because the golem can keep moving after start set
			// the first path.
			villager.getNavigation().moveTo(targetGolem, speed);
			villager.getLookControl().setLookAt(targetGolem);
			// The squared distance below 6.0 means closer than about 2.45 blocks, since the square
			// root of 6 is about 2.449.
			if (villager.distanceToSqr(targetGolem) < 6.0) {
				ticksAtTarget++;
				// After 30 ticks close to the golem, one ingot is traded for 25 health, once.
				// canStillUse ends the task once the counter reaches 35.
				if (ticksAtTarget == 30) {
					TaskHelper.removeItem(villager, Items.IRON_INGOT, 1);
					targetGolem.heal(25.0f);
					world.playSound((Entity) null, targetGolem.blockPosition(),
							SoundEvents.IRON_GOLEM_REPAIR, SoundSource.NEUTRAL, 1.0f, 1.0f);
					// Five particles are spread by 0.5 on each axis around a point one block above
					// the golem's position.
					world.sendParticles(ParticleTypes.HAPPY_VILLAGER,
							targetGolem.getX(), targetGolem.getY() + 1.0, targetGolem.getZ(), 5, 0.5, 0.5, 0.5, 0.0);
				}
			}
		}

		@Override
		protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
			// Healing does not end the task; it runs on until the 35-tick limit even if the golem
			// is back at full health.
			return targetGolem != null && targetGolem.isAlive() && ticksAtTarget < 35 && villager.isAlive();
		}

		@Override
		protected void stop(ServerLevel world, Villager villager, long time) {
			this.targetGolem = null;
			this.ticksAtTarget = 0;
		}
	}
}
