/*
 * Holds every running VillageWar in one static list. Each server tick it advances all wars and
 * drops finished ones, and every WAR_CHECK_INTERVAL ticks it rolls a 1 in WAR_CHANCE chance to
 * start a new war. tryStartWar clusters living villagers near players into villages of at least
 * five and pits two random ones against each other. With fewer than two villages it spawns five
 * villagers on each side of the first player instead. forceWar runs the same attempt without the
 * timer or the roll.
 */
package com.nortevel.villagerjobs.combat;

import com.nortevel.villagerjobs.VillagerJobsMod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class VillageWarManager {

    /**
     * This list is shared for the whole server run. It is changed only by tick and tryStartWar,
     * and outside callers get the read-only view from getActiveWars.
     */
    private static final List<VillageWar> activeWars = new ArrayList<>();
    private static int warCheckCooldown = 0;
    private static final int WAR_CHECK_INTERVAL = 24000; // check every full day-ish
    private static final int WAR_CHANCE = 20; // 1 in 20 chance per check
    private static final Random random = new Random();

    public static void tick(MinecraftServer server) {
        warCheckCooldown++;
        // 24000 ticks is 20 minutes at 20 ticks per second. With a 1 in 20 roll, that averages one
        // attempt to start a war every 400 minutes.
        if (warCheckCooldown >= WAR_CHECK_INTERVAL) {
            warCheckCooldown = 0;
            if (random.nextInt(WAR_CHANCE) == 0) {
                tryStartWar(server);
            }
        }

        // Update all active wars
        activeWars.removeIf(war -> {
            war.tick(server);
            return war.isOver();
        });
    }

    private static void tryStartWar(MinecraftServer server) {
        ServerLevel world = server.overworld();
        if (world == null) return;

        // Scan for two villages: find villager groups
        List<BlockPos> villageCenters = findVillageCenters(world);
        // With zero or one village found, the fallback uses the first player in the player list as
        // the center.
        if (villageCenters.size() < 2) {
            // Force a war between two spots on either side of the first player
            var players = server.getPlayerList().getPlayers();
            if (players.isEmpty()) return;
            var player = players.getFirst();
            BlockPos playerPos = player.blockPosition();
            // The two sides are 60 blocks apart on x at the player's height. VillageWar then
            // enlists any living villagers within its 64-block boxes, not just the ten spawned
            // here.
            BlockPos village1 = playerPos.offset(30, 0, 0);
            BlockPos village2 = playerPos.offset(-30, 0, 0);
            spawnWarVillagers(world, village1, 5);
            spawnWarVillagers(world, village2, 5);
            VillageWar war = new VillageWar(village1, village2);
            activeWars.add(war);
            server.getPlayerList().getPlayers().forEach(p -> {
                p.sendSystemMessage(Component.literal("[Village Wars] A war has broken out near you! Two factions clash!").withColor(0xFF4444));
            });
            VillagerJobsMod.LOGGER.info("Forced village war near player at {}", playerPos);
            return;
        }

        // The shuffle makes any two found villages equally likely to be paired.
        Collections.shuffle(villageCenters);
        BlockPos village1 = villageCenters.get(0);
        BlockPos village2 = villageCenters.get(1);

        // This returns silently with no retry before the next interval. A forced war also gets no
        // message from here.
        if (village1.distManhattan(village2) > 200) return; // too far apart

        VillageWar war = new VillageWar(village1, village2);
        activeWars.add(war);

        server.getPlayerList().getPlayers().forEach(player -> {
            player.sendSystemMessage(
                Component.literal("[Village Wars] A war has broken out between two villages!")
                    .withColor(0xFF4444)
            );
        });

        VillagerJobsMod.LOGGER.info("Village war started between {} and {}", village1, village2);
    }

    private static void spawnWarVillagers(ServerLevel world, BlockPos center, int count) {
        for (int i = 0; i < count; i++) {
            Villager villager = EntityType.VILLAGER.create(world, EntitySpawnReason.COMMAND);
            if (villager != null) {
                // nextInt(6) - 3 gives offsets from -3 to 2, so the villagers land in a 6-by-6
                // patch around the center.
                int x = center.getX() + random.nextInt(6) - 3;
                int z = center.getZ() + random.nextInt(6) - 3;
                // The y of 0 is only a placeholder input, because the heightmap lookup returns the
                // top surface block of that column.
                BlockPos surface = world.getHeightmapPos(Heightmap.Types.WORLD_SURFACE, new BlockPos(x, 0, z));
                villager.snapTo(surface.getX() + 0.5, surface.getY(), surface.getZ() + 0.5, random.nextFloat() * 360, 0);
                world.addFreshEntity(villager);
            }
        }
    }

    private static List<BlockPos> findVillageCenters(ServerLevel world) {
        List<BlockPos> centers = new ArrayList<>();
        // Tracks every villager already turned into a village, so that overlapping 128-block
        // player search boxes do not produce the same center twice.
        Set<Entity> counted = new HashSet<>();
        world.getServer().getPlayerList().getPlayers().forEach(player -> {
            AABB searchArea = player.getBoundingBox().inflate(128);
            List<Villager> villagers = world.getEntitiesOfClass(Villager.class, searchArea, LivingEntity::isAlive);

            // Cluster villagers into groups
            List<List<Villager>> clusters = clusterVillagers(villagers, 32);
            for (List<Villager> cluster : clusters) {
                // A village near several players is counted once.
                if (cluster.size() >= 5 && Collections.disjoint(cluster, counted)) {
                    counted.addAll(cluster);
                    // The center is the mean x and z of the cluster. The (int) cast truncates
                    // toward zero, so -10.7 becomes -10, and y comes from the first villager
                    // alone.
                    double x = cluster.stream().mapToDouble(Entity::getX).average().orElse(0);
                    double z = cluster.stream().mapToDouble(Entity::getZ).average().orElse(0);
                    centers.add(new BlockPos((int)x, (int)cluster.getFirst().getY(), (int)z));
                }
            }
        });
        return centers;
    }

    /**
     * Greedy single-pass grouping: each unassigned villager starts a group and takes every
     * unassigned villager strictly within maxDist of itself. It does not chain through other
     * members. For example, at maxDist 32, villagers at x 0, 30 and 60 form the groups {0, 30} and
     * {60}.
     */
    private static List<List<Villager>> clusterVillagers(List<Villager> villagers, double maxDist) {
        List<List<Villager>> clusters = new ArrayList<>();
        Set<Villager> assigned = new HashSet<>();

        for (var v : villagers) {
            if (assigned.contains(v)) continue;
            List<Villager> cluster = new ArrayList<>();
            cluster.add(v);
            assigned.add(v);
            for (var other : villagers) {
                if (!assigned.contains(other) && v.distanceToSqr(other) < maxDist * maxDist) {
                    cluster.add(other);
                    assigned.add(other);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * The view is unmodifiable but live, so callers see later additions and removals.
     */
    public static List<VillageWar> getActiveWars() { return Collections.unmodifiableList(activeWars); }

    /**
     * Skips the interval and the random roll and leaves warCheckCooldown unchanged.
     */
    public static void forceWar(MinecraftServer server) {
        tryStartWar(server);
    }
}
