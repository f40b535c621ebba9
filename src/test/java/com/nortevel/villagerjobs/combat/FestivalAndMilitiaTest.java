/*
 * Drives a live server through the festival command and the villager militia. A festival started
 * by command turns a nearby villager, makes it give off particles and halves the Mayor Shop price
 * until the timer runs out, after which the full price applies again. A monster's hit on a
 * villager arms its empty-handed neighbours, who then kill a zombie in reach and leave a distant
 * one untouched. Both tests use the server, level and player that the base class sets up for each
 * test.
 */
package com.nortevel.villagerjobs.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.List;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FestivalAndMilitiaTest extends CombatTestBase {
    @Test
    void festivalDancesHalvesShopPricesAndEnds() {
        Villager dancer = spawn(EntityType.VILLAGER, 3.5, 0);
        // Sixty-four emeralds in slot 0 pay for both diamond purchases below, so the slot count
        // shows each price paid.
        player.getInventory().setItem(0, new ItemStack(Items.EMERALD, 64));
        assertEquals(1, Start.command(player, "/villagerjobs festival start"));
        assertTrue(player.chatMessages.getFirst().getString().startsWith("[Festival] A village festival has started!"));
        Start.command(player, "/villagerjobs festival status");
        // A festival lasts 300 seconds, which is 6000 ticks at 20 ticks a second.
        assertEquals("[VillagerJobs] Festival active! 300s remaining. 50% off Mayor Shop!", lastChat());

        Start.tick(server, 40);
        // The particle checks match on x equal to 3.5, so they come from this dancer and not from
        // anywhere else.
        assertEquals(60.0F, dancer.getYRot());
        assertTrue(level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.HAPPY_VILLAGER && p.x() == 3.5));
        assertTrue(level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.NOTE && p.x() == 3.5));
        // A diamond costs 32 emeralds, 16 during the festival.
        VillagerJobsNetworking.sendMayorShopBuy("minecraft:diamond", 1);
        // 64 emeralds minus the festival price of 16 leaves 48.
        assertEquals(48, player.getInventory().getItem(0).getCount());
        assertTrue(player.overlayMessages.getLast().getString().endsWith("for 16 em (50% Festival!)"));

        // 40 ticks already run plus 5959 makes 5999, one short of 6000, so the festival must still
        // be active.
        Start.tick(server, 5959);
        assertTrue(FestivalManager.isFestivalActive());
        Start.tick(server, 1);
        assertEquals("[Festival] The festival has ended. See you next time!", lastChat());
        VillagerJobsNetworking.sendMayorShopBuy("minecraft:diamond", 1);
        // Once the festival is over the full price of 32 is paid: 48 minus 32 leaves 16.
        assertEquals(16, player.getInventory().getItem(0).getCount());
    }

    @Test
    void armedVillagersKillNearbyMonsters() {
        Villager farmer = spawn(EntityType.VILLAGER, 2, 0);
        farmer.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.WHEAT));
        // Six villagers with empty hands stand between x 3 and 5.5, close to the farmer.
        for (int i = 0; i < 6; i++) {
            spawn(EntityType.VILLAGER, 3 + i * 0.5, 0);
        }
        Zombie near = spawn(EntityType.ZOMBIE, 14, 0);
        // A player's hit arms nobody; a monster's arms five of the six empty hands, and the wheat stays.
        farmer.hurt(level.damageSources().playerAttack(player), 1.0F);
        // None of the villagers within 20 blocks hold a sword after the player's hit.
        assertTrue(level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(20), v -> v.getMainHandItem().is(Items.IRON_SWORD)).isEmpty());
        farmer.hurt(level.damageSources().mobAttack(near), 1.0F);
        assertEquals(5, level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(20), v -> v.getMainHandItem().is(Items.IRON_SWORD)
                && v.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET)).size());
        // An armed villager has both the sword and the helmet, and the farmer keeps the wheat it
        // already held.
        assertTrue(farmer.getMainHandItem().is(Items.WHEAT));

        // This zombie is 54 blocks from the farmer on the far side, out of the militia's reach.
        Zombie far = spawn(EntityType.ZOMBIE, -40, 0);
        // The loop is capped at 200 ticks, so a militia that never fights fails the assertion
        // below instead of hanging.
        for (int i = 0; i < 20 && near.isAlive(); i++) {
            Start.tick(server, 10);
        }
        assertFalse(near.isAlive());
        // Killed after the world's tick, it leaves the world in the next one.
        Start.tick(server, 1);
        assertEquals(List.of(far), level.getEntitiesOfClass(Zombie.class, player.getBoundingBox().inflate(100), z -> true));
        // Twenty is a zombie's full health, so no villager ever struck the far zombie.
        assertEquals(20.0F, far.getHealth());
    }
}
