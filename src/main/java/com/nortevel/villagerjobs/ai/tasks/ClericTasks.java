/*
 * Adds one villager behavior in which a villager carrying a splash potion walks to a nearby
 * villager missing at least 8 health. It heals that villager by 8, using up one potion.
 * checkExtraStartConditions both gates the run and picks the target, start and tick use it, and
 * stop clears it.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class ClericTasks {

    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new HealVillagersTask(speed))
        );
    }

    private static class HealVillagersTask extends Behavior<Villager> {
        private final float speed;
        private Villager targetVillager;
        private int ticksAtTarget;

        public HealVillagersTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;
            
            // Check if villager has splash potion item
            if (!TaskHelper.hasItem(villager, Items.SPLASH_POTION)) return false;

            // Find injured villagers
            AABB searchBox = villager.getBoundingBox().inflate(8.0);
            // Only other living villagers qualify, and only when they are missing 8 or more
            // health: with a maximum of 20, health 12 qualifies and health 13 does not.
            List<Villager> villagers = world.getEntitiesOfClass(Villager.class, searchBox, 
                    v -> v != villager && v.isAlive() && (v.getMaxHealth() - v.getHealth()) >= 8.0F);

            if (!villagers.isEmpty()) {
                // The first match in the order the world returns entities is chosen, not the most
                // injured one.
                targetVillager = villagers.getFirst();
                return true;
            }
            return false;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            if (targetVillager != null) {
                villager.getNavigation().moveTo(targetVillager, speed);
            }
            ticksAtTarget = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            if (targetVillager == null || !targetVillager.isAlive()) return;

            villager.getNavigation().moveTo(targetVillager, speed);
            villager.getLookControl().setLookAt(targetVillager);

            // A squared distance under 16 means within 4 blocks, so the cleric acts from further
            // away than the armorer or butcher, who need to be within 2.
            if (villager.distanceToSqr(targetVillager) < 16.0) {
                ticksAtTarget++;
                // On the 20th tick in range one potion is spent and heals 8; the task then runs
                // out until canStillUse ends it at 25.
                if (ticksAtTarget == 20) {
                    // Remove splash potion item and heal
                    TaskHelper.removeItem(villager, Items.SPLASH_POTION, 1);
                    // heal adds to current health up to the maximum, so a target at 11 of 20 ends
                    // at 19.
                    targetVillager.heal(8.0F);
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return targetVillager != null && targetVillager.isAlive() && ticksAtTarget < 25 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            targetVillager = null;
            ticksAtTarget = 0;
        }
    }
}
