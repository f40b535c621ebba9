/*
 * Runs one war between two village positions for at most WAR_DURATION ticks and is advanced by one
 * tick call per server tick. On its first tick it gives iron gear to nearby villagers and splits
 * them by UUID into two teams, based on which center each villager is closer to. Every tenth tick
 * each fighter walks toward the nearest living enemy and strikes when within reach, and every
 * strike in reach adds to its side's score. When a team is emptied or time runs out, endWar
 * announces the side with more hits, strips the gear from surviving fighters and marks the war
 * over so that the manager can drop it.
 */
package com.nortevel.villagerjobs.combat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class VillageWar {

    private final BlockPos village1Center;
    private final BlockPos village2Center;
    private int ticksRemaining;
    /**
     * Once set, tick returns immediately, and the manager removes the war from its list.
     */
    private boolean over = false;
    /**
     * Ensures teams are picked only once, so villagers that arrive later never join the war.
     */
    private boolean armed = false;

    // Number of hits landed by each side
    private int village1Score = 0;
    /**
     * These count landed strikes, not kills. The winner is decided from these counts alone.
     */
    private int village2Score = 0;

    // UUIDs of the villagers fighting for each side
    private final Set<UUID> team1 = new HashSet<>();
    private final Set<UUID> team2 = new HashSet<>();

    private static final int WAR_DURATION = 12000; // 10 minutes of fighting
    /**
     * AABB of a BlockPos is one block, so inflating by 64 gives a box 129 blocks wide on every
     * axis around each center.
     */
    private static final int VILLAGE_RADIUS = 64;

    public VillageWar(BlockPos village1, BlockPos village2) {
        this.village1Center = village1;
        this.village2Center = village2;
        this.ticksRemaining = WAR_DURATION;
    }

    public void tick(MinecraftServer server) {
        if (over) return;
        // The counter is decremented before arming and fighting. Starting from 12000, the first
        // fight pass runs when it reaches 11990, on the tenth call.
        ticksRemaining--;

        ServerLevel world = server.overworld();
        // Without an overworld the war ends here without endWar, so there is no announcement and
        // no gear is removed.
        if (world == null) { over = true; return; }

        // === ARM villagers on first tick ===
        if (!armed) {
            armAndAssignTeams(world);
            armed = true;
        }

        // === FIGHTING LOGIC ===
        // Every 10 ticks, let the war villagers move toward and hit their enemies
        if (ticksRemaining % 10 == 0) {
            // A wiped-out team sets ticksRemaining to 0 inside fightTick, so the check below calls
            // endWar in this same tick.
            fightTick(world);
        }

        // === END CONDITIONS ===
        if (ticksRemaining <= 0) {
            endWar(server);
        }
    }

    private void armAndAssignTeams(ServerLevel world) {
        // Find villagers near village 1 that are closer to it than to village 2
        AABB area1 = new AABB(village1Center).inflate(VILLAGE_RADIUS);
        // A villager exactly as far from both centers joins team 1 because the comparison is <=.
        for (Villager v : world.getEntitiesOfClass(Villager.class, area1, v1 -> v1.isAlive()
                && v1.blockPosition().distSqr(village1Center) <= v1.blockPosition().distSqr(village2Center))) {
            team1.add(v.getUUID());
            armVillager(v);
        }

        // Find villagers near village 2
        AABB area2 = new AABB(village2Center).inflate(VILLAGE_RADIUS);
        // Team 2 takes every living villager in its box that team 1 did not already claim. A
        // villager in both boxes that is closer to village 2 therefore ends up here.
        for (Villager v : world.getEntitiesOfClass(Villager.class, area2, v2 -> v2.isAlive() && !team1.contains(v2.getUUID()))) {
            team2.add(v.getUUID());
            armVillager(v);
        }
    }

    private void armVillager(Villager v) {
        // Overwrites whatever the villager held or wore in these slots. endWar later clears the
        // slots rather than restoring the old items.
        v.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        v.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        v.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
    }

    private void fightTick(ServerLevel world) {
        // Each villager goes after the nearest enemy villager. The zone reaches a village radius
        // past the second village, however far apart the two are.
        AABB warZone = new AABB(village1Center).inflate(VILLAGE_RADIUS + village1Center.distManhattan(village2Center));

        List<Villager> allVillagers = world.getEntitiesOfClass(Villager.class, warZone,
            v -> v.isAlive() && (team1.contains(v.getUUID()) || team2.contains(v.getUUID())));

        for (Villager v : allVillagers) {
            // A villager killed earlier in this pass no longer fights
            if (!v.isAlive()) continue;
            boolean isTeam1 = team1.contains(v.getUUID());
            Set<UUID> enemyTeam = isTeam1 ? team2 : team1;

            Villager nearestEnemy = null;
            double nearestDist = Double.MAX_VALUE;

            for (Villager other : allVillagers) {
                // The isAlive check skips enemies killed earlier in this pass, because
                // allVillagers was collected before any strikes.
                if (enemyTeam.contains(other.getUUID()) && other.isAlive()) {
                    double d = v.distanceToSqr(other);
                    if (d < nearestDist) {
                        nearestDist = d;
                        nearestEnemy = other;
                    }
                }
            }

            if (nearestEnemy != null) {
                // Walk toward and attack nearest enemy
                v.getNavigation().moveTo(nearestEnemy, 1.2);
                v.getLookControl().setLookAt(nearestEnemy);
                // Distances are squared, so 6.25 is 2.5 squared. The test is made on the distance
                // measured before moveTo, so movement queued this pass does not count.
                if (nearestDist < 6.25) { // within punch range (2.5 blocks)
                    nearestEnemy.hurt(world.damageSources().mobAttack(v), 3.0f);
                    v.swing(InteractionHand.MAIN_HAND);
                    // Any strike in range scores, whether or not hurt actually applied the 3
                    // damage.
                    if (isTeam1) village1Score++; else village2Score++;

                    // The killed villager could be on either side, so it is removed from both
                    // sets. Doing this keeps the empty-team check below accurate.
                    if (!nearestEnemy.isAlive()) {
                        team1.remove(nearestEnemy.getUUID());
                        team2.remove(nearestEnemy.getUUID());
                    }
                }
            }
        }

        // Check if one team is wiped out
        if (team1.isEmpty() || team2.isEmpty()) {
            ticksRemaining = 0; // End war early
        }
    }

    private void endWar(MinecraftServer server) {
        over = true;
        // The result compares hit counts only, and equal scores, including 0 to 0, give a tie.
        String winner = village1Score > village2Score ? "Faction 1" : (village2Score > village1Score ? "Faction 2" : "Neither (tie)");

        server.getPlayerList().getPlayers().forEach(player -> {
            player.sendSystemMessage(
                Component.literal("[Village Wars] War over! Winner: " + winner +
                    " (" + village1Score + " vs " + village2Score + ")")
                    .withColor(0x44FF44)
            );
        });

        // Remove weapons/armor from all war villagers
        ServerLevel world = server.overworld();
        if (world != null) {
            AABB warZone = new AABB(village1Center).inflate(VILLAGE_RADIUS + village1Center.distManhattan(village2Center));
            // Only living villagers still in a team set have their gear cleared. Dead ones were
            // already dropped from the sets in fightTick.
            for (Villager v : world.getEntitiesOfClass(Villager.class, warZone, LivingEntity::isAlive)) {
                if (team1.contains(v.getUUID()) || team2.contains(v.getUUID())) {
                    v.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                    v.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                    v.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
                }
            }
        }
    }

    public boolean isOver() { return over; }
    public BlockPos getVillage1Center() { return village1Center; }
    public BlockPos getVillage2Center() { return village2Center; }
    public int getTicksRemaining() { return ticksRemaining; }
}
