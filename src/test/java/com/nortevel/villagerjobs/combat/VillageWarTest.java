/*
 * Exercises village wars on a live server. With no villages nearby, a forced war spawns two
 * factions of five villagers about 30 blocks east and west of the player. The factions fight until
 * one side is gone, and the survivors lose their gear. Real villages only go to war when their
 * centres are at most 200 blocks apart, and one village near two players still counts as one. The
 * outpost block reports, starts and times a war. War state is shared across the JVM, which is why
 * the base class ticks until every war has ended.
 */
package com.nortevel.villagerjobs.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.block.ModBlocks;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class VillageWarTest extends CombatTestBase {
    /**
     * Counts only living villagers within 300 blocks of the player, which takes in both factions
     * and any dead already removed.
     */
    private List<Villager> villagers() {
        return level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(300), Villager::isAlive);
    }

    /**
     * A villager counts as armed only with all three pieces: the sword, the helmet and the
     * chestplate.
     */
    private static boolean armed(Villager v) {
        return v.getMainHandItem().is(Items.IRON_SWORD) && v.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET)
                && v.getItemBySlot(EquipmentSlot.CHEST).is(Items.IRON_CHESTPLATE);
    }

    @Test
    void forcedWarIsFoughtToTheEndAndSurvivorsDisarmed() {
        assertEquals(1, Start.command(player, "/villagerjobs war start"));
        assertTrue(player.chatMessages.stream().anyMatch(m -> m.getString().equals("[Village Wars] A war has broken out near you! Two factions clash!")));
        assertEquals(5, villagers().stream().filter(v -> v.getX() > 26 && v.getX() < 33 && v.getY() == 64).count());
        assertEquals(5, villagers().stream().filter(v -> v.getX() < -26 && v.getX() > -33 && v.getY() == 64).count());
        // The east faction's UUIDs are recorded now, because after the fight only they can tell
        // which side won.
        Set<UUID> east = villagers().stream().filter(v -> v.getX() > 0).map(Villager::getUUID).collect(Collectors.toSet());
        // One tick is enough for the spawned villagers to be armed.
        Start.tick(server, 1);
        assertTrue(villagers().stream().allMatch(VillageWarTest::armed));
        Start.command(player, "/villagerjobs war status");
        assertEquals("[VillagerJobs] Active war! 599s remaining. Village 1: 30, 64, 0 vs Village 2: -30, 64, 0", lastChat());

        // Starts at 1 to count the tick already run, and the 12000-tick cap equals 600 seconds at
        // 20 ticks a second.
        int ticks = 1;
        for (; !VillageWarManager.getActiveWars().isEmpty() && ticks < 12000; ticks += 10) {
            Start.tick(server, 10);
        }
        // The sides meet and one is wiped out long before the time limit.
        assertTrue(ticks < 12000, "war lasted " + ticks);
        // Only one side is left, and with the most hits it is the winner.
        List<Villager> survivors = villagers();
        // The first survivor's side is taken as the winner, and the next line checks that every
        // other survivor shares it.
        boolean eastWon = east.contains(survivors.getFirst().getUUID());
        assertTrue(survivors.stream().allMatch(v -> east.contains(v.getUUID()) == eastWon));
        // The status line named the east village as Village 1, so an east win must read Faction 1.
        assertTrue(lastChat().matches("\\[Village Wars] War over! Winner: Faction " + (eastWon ? 1 : 2) + " \\(\\d+ vs \\d+\\)"), lastChat());
        assertTrue(survivors.stream().allMatch(v -> v.getMainHandItem().isEmpty() && v.getItemBySlot(EquipmentSlot.HEAD).isEmpty()
                && v.getItemBySlot(EquipmentSlot.CHEST).isEmpty()));
    }

    @Test
    void realVillagesGoToWarOnlyWhenClose() {
        for (int i = 0; i < 5; i++) {
            // Two groups of five, at x -122 to -118 and at 118 to 122.
            spawn(EntityType.VILLAGER, -122 + i, 0);
            spawn(EntityType.VILLAGER, 118 + i, 0);
        }
        // Centres 240 blocks apart: no war, and none is forced either.
        Start.command(player, "/villagerjobs war start");
        assertTrue(VillageWarManager.getActiveWars().isEmpty());

        // 200 blocks apart, the most a war allows: both sides fight, and whoever is left is disarmed.
        villagers().stream().filter(v -> v.getX() > 0).forEach(v -> v.snapTo(v.getX() - 40, 64, 0, 0, 0));
        Start.command(player, "/villagerjobs war start");
        // Another message follows the announcement, so it is the second-to-last chat line.
        assertEquals("[Village Wars] A war has broken out between two villages!", player.chatMessages.get(player.chatMessages.size() - 2).getString());
        VillageWar war = VillageWarManager.getActiveWars().getFirst();
        // The centres are -120 and 80 in either order, 200 blocks apart.
        assertTrue(List.of(-120, 80).containsAll(List.of(war.getVillage1Center().getX(), war.getVillage2Center().getX())));
        Start.tick(server, 1);
        // All ten villagers are still there and none were added, so real villages fight with their
        // own villagers.
        assertEquals(10, villagers().size());
        assertTrue(villagers().stream().allMatch(VillageWarTest::armed));
        // This loop has no cap: it relies on the war ending.
        while (!war.isOver()) {
            Start.tick(server, 10);
        }
        assertTrue(villagers().stream().noneMatch(v -> v.getMainHandItem().is(Items.IRON_SWORD)));
    }

    @Test
    void aVillageNearTwoPlayersIsOneVillage() {
        // One village of five at x -60 to -56, with the player and Alex both near it.
        for (int i = 0; i < 5; i++) {
            spawn(EntityType.VILLAGER, -60 + i, 0);
        }
        Start.join(server, "Alex");
        Start.command(player, "/villagerjobs war start");
        // A single village leads to the forced war with spawned factions, not a war between two
        // villages.
        assertEquals("[Village Wars] A war has broken out near you! Two factions clash!", player.chatMessages.get(player.chatMessages.size() - 2).getString());
    }

    @Test
    void outpostTellsStartsAndTimesAWar() {
        // The outpost is placed two blocks east of the player.
        BlockPos pos = player.blockPosition().offset(2, 0, 0);
        level.setBlock(pos, ModBlocks.OUTPOST.defaultBlockState(), 3);
        Minecraft mc = Minecraft.getInstance();
        mc.useBlock(pos);
        assertEquals("[Outpost] No active wars. Sneak + click to start one!", mc.gui.getOverlayMessage().getString());
        assertTrue(VillageWarManager.getActiveWars().isEmpty());

        player.setShiftKeyDown(true);
        // While sneaking, a click on the outpost with no war running starts one.
        mc.useBlock(pos);
        assertEquals("[Outpost] Starting a village war!", mc.gui.getOverlayMessage().getString());
        // During a war a sneak-click only shows the time left.
        Start.tick(server, 20);
        mc.useBlock(pos);
        assertEquals("[Outpost] Active war! 599s remaining", mc.gui.getOverlayMessage().getString());
        // The sneak-click during the war did not start a second one.
        assertEquals(1, VillageWarManager.getActiveWars().size());
    }
}
