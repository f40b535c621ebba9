/*
 * Runs one festival cycle for the whole server from a per-tick call, with all state kept in static
 * fields. While no festival is active, ticks are counted, and once 48000 have passed each tick has
 * a 1-in-10 chance to start one. A running festival counts 6000 ticks down. Every 40 ticks it puts
 * particles over living overworld villagers within 32 blocks of a player, and every 20 ticks it
 * turns those villagers and sometimes makes them hop. Reaching zero ends the festival, and players
 * are messaged at start and end. applyFestivalDiscount halves prices while a festival runs.
 */
package com.nortevel.villagerjobs.combat;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.phys.AABB;

public class FestivalManager {
	private static boolean festivalActive = false;
	/**
	 * This is meaningful only while festivalActive is true; after a festival it stays at its final
	 * value.
	 */
	private static int festivalTicksRemaining = 0;
	/**
	 * Counts up only while no festival runs and is reset when one starts.
	 */
	private static int festivalCooldown = 0;
	private static final int FESTIVAL_DURATION = 6000; // 5 minutes
	private static final int FESTIVAL_COOLDOWN = 48000; // 40 minutes
	private static final int FESTIVAL_CHANCE = 10;

	private static final Random random = new Random();

	public static void tick(MinecraftServer server) {
		if (festivalActive) {
			festivalTicksRemaining--;
			// The decrement happens first, so the first particles appear at 5960. At 0 both the
			// particle and the dance checks pass, on the same tick that ends the festival.
			if (festivalTicksRemaining % 40 == 0) {
				spawnFestivalParticles(server);
			}
			if (festivalTicksRemaining % 20 == 0) {
				makeVillagersDance(server);
			}
			if (festivalTicksRemaining <= 0) {
				endFestival(server);
			}
		} else {
			festivalCooldown++;
			// Once the cooldown is reached, the chance is rolled every tick, so the expected extra
			// wait is about 10 ticks.
			if (festivalCooldown >= FESTIVAL_COOLDOWN && random.nextInt(FESTIVAL_CHANCE) == 0) {
				startFestival(server);
			}
		}
	}

	public static void startFestival(MinecraftServer server) {
		festivalActive = true;
		festivalTicksRemaining = FESTIVAL_DURATION;
		// Resetting here means a forced start also restarts the full cooldown.
		festivalCooldown = 0;

		server.getPlayerList().getPlayers().forEach(p -> {
			p.sendSystemMessage(Component.literal("[Festival] A village festival has started! Enjoy bonus trades and celebrations!")
					.withColor(0xFFD700));
		});
	}

	private static void endFestival(MinecraftServer server) {
		festivalActive = false;
		server.getPlayerList().getPlayers().forEach(p -> {
			p.sendSystemMessage(Component.literal("[Festival] The festival has ended. See you next time!")
					.withColor(0xFFAA00));
		});
	}

	private static void spawnFestivalParticles(MinecraftServer server) {
		ServerLevel world = server.overworld();
		// Only the overworld is searched, so villagers in other dimensions get no effects. A
		// villager near two players is handled once per player.
		if (world == null) return;

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			AABB area = player.getBoundingBox().inflate(32.0);
			for (Villager v : world.getEntitiesOfClass(Villager.class, area, LivingEntity::isAlive)) {
				world.sendParticles(ParticleTypes.HAPPY_VILLAGER,
						v.getX(), v.getY() + 2.0, v.getZ(), 3, 0.5, 0.5, 0.5, 0.0);
				world.sendParticles(ParticleTypes.NOTE,
						v.getX(), v.getY() + 2.5, v.getZ(), 1, 0.3, 0.3, 0.3, 0.0);
			}
		}
	}

	private static void makeVillagersDance(MinecraftServer server) {
		ServerLevel world = server.overworld();
		if (world == null) return;

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			AABB area = player.getBoundingBox().inflate(32.0);
			for (Villager v : world.getEntitiesOfClass(Villager.class, area, LivingEntity::isAlive)) {
				// Turning 30 degrees every 20 ticks makes a full circle in 12 calls, or 240 ticks.
				float newYaw = v.getYRot() + 30.0f;
				v.setYRot(newYaw);
				v.setYHeadRot(newYaw);
				if (random.nextInt(3) == 0 && v.onGround()) {
					v.setDeltaMovement(v.getDeltaMovement().add(0, 0.3, 0));
					// hurtMarked flags the changed velocity to be sent to clients so the hop is
					// visible.
					v.hurtMarked = true;
				}
			}
		}
	}

	public static boolean isFestivalActive() {
		return festivalActive;
	}

	public static int getTicksRemaining() {
		return festivalTicksRemaining;
	}

	public static int applyFestivalDiscount(int price) {
		// Integer halving rounds down, so 7 becomes 3. A price of 1 would become 0 and is raised
		// back to 1.
		if (festivalActive) return Math.max(1, price / 2);
		return price;
	}

	/**
	 * This also works during a running festival, which resets the remaining time to 6000.
	 */
	public static void forceFestival(MinecraftServer server) {
		startFestival(server);
	}
}
