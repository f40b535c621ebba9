/*
 * When a villager's job is enabled and it carries an experience bottle and a damaged bow or
 * crossbow, spends one bottle to restore a quarter of that weapon's maximum durability. The start
 * check confirms that both items exist. Start then scans the inventory, repairs the first damaged
 * weapon it finds and stops, and canStillUse ends the run at once, so each run repairs at most one
 * weapon.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * AI tasks for Fletcher villagers
 * - Repair damaged bows and crossbows using XP bottles
 */
public class FletcherTasks {

    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new RepairWeaponTask())
        );
    }

    private static class RepairWeaponTask extends Behavior<Villager> {

        public RepairWeaponTask() {
            super(ImmutableMap.of());
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            // The weapon test here has to match the one in start, or start could find nothing to
            // repair after this check passed.
            if (!TaskHelper.isJobEnabled(villager)) return false;
            // Need XP bottles
            if (!TaskHelper.hasItem(villager, Items.EXPERIENCE_BOTTLE)) return false;
            // Check for damaged bow/crossbow
            return TaskHelper.hasItemMatching(villager, stack -> 
                (stack.getItem() instanceof BowItem || stack.getItem() instanceof CrossbowItem) && 
                stack.isDamaged());
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            SimpleContainer inv = villager.getInventory();

            // Find a damaged bow/crossbow to repair
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if ((stack.getItem() instanceof BowItem || stack.getItem() instanceof CrossbowItem) && stack.isDamaged()) {
                    // Remove one XP bottle
                    TaskHelper.removeItem(villager, Items.EXPERIENCE_BOTTLE, 1);
                    // Repair 25% durability
                    int repairAmount = stack.getMaxDamage() / 4;
                    // Integer division: a bow with 384 max damage regains 96 points, and Math.max
                    // stops at zero, so a bow at 50 damage ends at 0.
                    stack.setDamageValue(Math.max(0, stack.getDamageValue() - repairAmount));
                    break;
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return false; // Instant task
        }
    }
}
