/*
 * Keeps, for each player, a list of accepted bounties in a static map keyed by UUID.
 * generateBounties offers a random selection of fixed templates, and acceptBounty appends one with
 * progress zero. onMobKilled advances kill bounties from reported kills. checkGathered measures
 * gather bounties against the player's inventory and takes the items once there are enough. Both
 * pay emeralds through giveReward and then remove finished entries, so completed bounties do not
 * stay in the lists.
 */
package com.nortevel.villagerjobs.combat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BountyBoard {
	public enum BountyType { KILL, GATHER }

	/**
	 * amount is the goal that both onMobKilled and checkGathered compare progress against, and
	 * emeraldReward is the size of the emerald stack paid on completion.
	 */
	public record Bounty(String name, String description, int amount, BountyType type,
			String target, int required, int emeraldReward) {}

	/**
	 * Kill targets are matched by exact equality with the mobType given to onMobKilled.
	 * "any_hostile" matches every reported kill. GATHER entries are advanced by checkGathered
	 * instead; their target is an item id's path or its last word, so "log" takes any log.
	 */
	private static final List<Bounty> BOUNTY_TEMPLATES = List.of(
		new Bounty("Zombie Slayer", "Kill 10 Zombies", 10, BountyType.KILL, "zombie", 10, 8),
		new Bounty("Skeleton Hunter", "Kill 10 Skeletons", 10, BountyType.KILL, "skeleton", 10, 8),
		new Bounty("Spider Exterminator", "Kill 8 Spiders", 8, BountyType.KILL, "spider", 8, 6),
		new Bounty("Creeper Destroyer", "Kill 5 Creepers", 5, BountyType.KILL, "creeper", 5, 12),
		new Bounty("Enderman Banisher", "Kill 3 Endermen", 3, BountyType.KILL, "enderman", 3, 16),
		new Bounty("Witch Hunter", "Kill 3 Witches", 3, BountyType.KILL, "witch", 3, 15),
		new Bounty("Wood Collector", "Gather 64 Logs", 64, BountyType.GATHER, "log", 64, 5),
		new Bounty("Iron Miner", "Gather 16 Iron Ingots", 16, BountyType.GATHER, "iron_ingot", 16, 10),
		new Bounty("Diamond Finder", "Gather 3 Diamonds", 3, BountyType.GATHER, "diamond", 3, 20),
		new Bounty("Farmer's Request", "Gather 64 Wheat", 64, BountyType.GATHER, "wheat", 64, 4),
		new Bounty("Gold Rush", "Gather 8 Gold Ingots", 8, BountyType.GATHER, "gold_ingot", 8, 8),
		new Bounty("Monster Night", "Kill 20 any hostile mobs", 20, BountyType.KILL, "any_hostile", 20, 15),
		new Bounty("Village Defender", "Kill 15 hostiles near village", 15, BountyType.KILL, "any_hostile", 15, 20)
	);

	/**
	 * The lists stored here are changed in place by accepting, progressing and removing bounties,
	 * and getPlayerBounties hands out the same list objects.
	 */
	private static final Map<UUID, List<ActiveBounty>> playerBounties = new HashMap<>();
	private static final Random random = new Random();

	/**
	 * The shuffle works on a copy, so the template order never changes. With a count of 3 the
	 * first three shuffled entries come back, and any count above 13 returns all 13. A negative
	 * count makes subList throw. The result is a view of the shuffled copy.
	 */
	public static List<Bounty> generateBounties(int count) {
		List<Bounty> available = new ArrayList<>(BOUNTY_TEMPLATES);
		Collections.shuffle(available);
		return available.subList(0, Math.min(count, available.size()));
	}

	public static void acceptBounty(ServerPlayer player, Bounty bounty) {
		UUID uuid = player.getUUID();
		// The player's list is created on their first acceptance. Nothing stops the same template
		// from being accepted twice, and each copy is tracked separately.
		playerBounties.computeIfAbsent(uuid, k -> new ArrayList<>()).add(new ActiveBounty(bounty, 0));
		player.sendSystemMessage(Component.literal("[Bounty] Accepted: " + bounty.name() + " - " + bounty.description()).withColor(0xFFD700));
	}

	public static void onMobKilled(ServerPlayer player, String mobType) {
		List<ActiveBounty> bounties = playerBounties.get(player.getUUID());
		if (bounties == null) return;

		for (ActiveBounty ab : bounties) {
			if (ab.bounty().type() == BountyType.KILL && !ab.completed) {
				// One kill can advance several bounties. A zombie kill with both "Zombie Slayer"
				// and "Monster Night" active moves each forward by one.
				if (ab.bounty().target().equals(mobType) || ab.bounty().target().equals("any_hostile")) {
					ab.progress++;
					// The reward is paid on the kill that reaches the goal, for example the tenth
					// zombie. Earlier kills only show progress in the overlay.
					if (ab.progress >= ab.bounty().amount()) {
						ab.completed = true;
						giveReward(player, ab.bounty());
					} else {
						player.sendOverlayMessage(Component.literal("[Bounty] " + ab.bounty().name() + ": " + ab.progress + "/" + ab.bounty().amount()).withColor(0xAAAA00));
					}
				}
			}
		}
		// Finished entries are removed after the loop, because removing them during the for-each
		// iteration would throw a ConcurrentModificationException.
		bounties.removeIf(ab -> ab.completed);
	}

	/**
	 * Progress on a gather bounty is how many of its items the player carries. Once they carry
	 * enough, that many are handed in and the bounty pays.
	 */
	public static void checkGathered(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			List<ActiveBounty> bounties = playerBounties.get(player.getUUID());
			if (bounties == null) continue;
			for (ActiveBounty ab : bounties) {
				if (ab.bounty().type() != BountyType.GATHER || ab.completed) continue;
				String target = ab.bounty().target();
				// An item matches on its exact registry path or on a path ending in "_" plus the
				// target. "oak_log" and "birch_log" both satisfy "log", while "iron_ingot" needs
				// an exact match.
				Predicate<ItemStack> wanted = s -> {
					String path = BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
					return !s.isEmpty() && (path.equals(target) || path.endsWith("_" + target));
				};
				int carried = 0;
				for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
					ItemStack s = player.getInventory().getItem(i);
					if (wanted.test(s)) carried += s.getCount();
				}
				// Progress is capped at the goal. Carrying 40 of 64 logs records 40 and leaves the
				// bounty open for a later check.
				ab.progress = Math.min(carried, ab.bounty().amount());
				if (ab.progress < ab.bounty().amount()) continue;
				int remaining = ab.bounty().amount();
				// Items are taken in slot order until the goal is met. With 50 oak logs then 30
				// birch logs, all 50 oak logs go and then 14 birch logs.
				for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
					ItemStack s = player.getInventory().getItem(i);
					if (wanted.test(s)) {
						int taken = Math.min(remaining, s.getCount());
						s.shrink(taken);
						remaining -= taken;
					}
				}
				ab.completed = true;
				giveReward(player, ab.bounty());
			}
			// Removal comes after the inner loop for the same reason as in onMobKilled.
			bounties.removeIf(ab -> ab.completed);
		}
	}

	private static void giveReward(ServerPlayer player, Bounty bounty) {
		ItemStack reward = new ItemStack(Items.EMERALD, bounty.emeraldReward());
		// When the inventory cannot take the emeralds, they are dropped at the player instead.
		if (!player.getInventory().add(reward)) {
			player.drop(reward, false);
		}
		player.sendSystemMessage(Component.literal("[Bounty] Completed: " + bounty.name() + "! Earned " + bounty.emeraldReward() + " emeralds!").withColor(0x44FF44));
	}

	public static List<ActiveBounty> getPlayerBounties(UUID playerId) {
		// A known player gets their stored list itself, not a copy. An unknown player gets the
		// shared immutable empty list.
		return playerBounties.getOrDefault(playerId, Collections.emptyList());
	}

	/**
	 * Progress is tracked per acceptance and is changed only by onMobKilled and checkGathered.
	 */
	public static class ActiveBounty {
		private final Bounty bounty;
		/**
		 * progress and completed are written directly by the enclosing BountyBoard, which
		 * nested-class access allows even though they are private.
		 */
		private int progress;
		private boolean completed;

		public ActiveBounty(Bounty bounty, int progress) {
			this.bounty = bounty;
			this.progress = progress;
			this.completed = false;
		}

		public Bounty bounty() { return bounty; }
		public int progress() { return progress; }
		public boolean isCompleted() { return completed; }
	}
}
