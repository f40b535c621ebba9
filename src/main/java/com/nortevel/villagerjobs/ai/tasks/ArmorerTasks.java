/*
 * Adds one villager behavior in which a villager carrying armor walks to another nearby living
 * villager with an empty armor slot and puts one matching piece on it. checkExtraStartConditions
 * both gates the run and picks the target. start and tick then read that target, and stop clears
 * it. Armor is matched by the text of the item's name, one pattern per slot. Each piece given is
 * split off the giver's own inventory stack.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class ArmorerTasks {

    /**
     * Returns the single behavior paired with priority 5; the speed is passed on for walking to
     * the target.
     */
    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new EquipArmorTask(speed))
        );
    }

    private static class EquipArmorTask extends Behavior<Villager> {
        private final float speed;
        /**
         * Chosen in checkExtraStartConditions and read by start and tick; null between runs, after
         * stop.
         */
        private Villager targetVillager;
        /**
         * Counts only ticks spent within 2 blocks of the target, not ticks since start;
         * canStillUse ends the run once it reaches 30.
         */
        private int ticksAtTarget;

        public EquipArmorTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;
            
            // Check if villager has armor in inventory
            boolean hasArmor = TaskHelper.hasItemMatching(villager,
                stack -> stack.getItem().toString().contains("helmet") ||
                        stack.getItem().toString().contains("chestplate") ||
                        stack.getItem().toString().contains("leggings") ||
                        stack.getItem().toString().contains("boots"));
            if (!hasArmor) return false;

            // Searches a box grown by 8 blocks on every side of the villager's own box, and the
            // filter keeps only other villagers that are alive.
            AABB searchBox = villager.getBoundingBox().inflate(8.0);
            List<Villager> villagers = world.getEntitiesOfClass(Villager.class, searchBox, 
                    v -> v != villager && v.isAlive());

            // The target is the first villager, in the order the world returns them, that has an
            // empty armor slot the giver holds a matching piece for; one such slot is enough to
            // start.
            for (Villager v : villagers) {
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!slot.isArmor()) continue;
                    if (v.getItemBySlot(slot).isEmpty()) {
                        ItemStack armor = findArmorForSlot(villager,slot);
                        if (armor != null) {
                            targetVillager = v;
                            return true;
                        }
                    }
                }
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

            // A squared distance under 4 means closer than 2 blocks.
            if (villager.distanceToSqr(targetVillager) < 4.0) {
                ticksAtTarget++;
                // From the 20th tick in range until canStillUse stops the run at 30, each tick
                // gives at most one piece, and the break leaves other empty slots for later ticks.
                // For example, a bare target and a giver holding all four pieces get one piece per
                // tick on ticks 20 to 23.
                if (ticksAtTarget >= 20) {
                    for (EquipmentSlot slot : EquipmentSlot.values()) {
                        if (!slot.isArmor()) continue;
                        if (targetVillager.getItemBySlot(slot).isEmpty()) {
                            ItemStack armor = findArmorForSlot(villager,slot);
                            if (armor != null) {
                                // armor is the giver's inventory stack itself, so the one-item
                                // copy goes to the target and shrink takes that item out of the
                                // inventory.
                                ItemStack copy = armor.copy();
                                copy.setCount(1);
                                targetVillager.setItemSlot(slot, copy);
                                armor.shrink(1);
                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return targetVillager != null && targetVillager.isAlive() && ticksAtTarget < 30 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            targetVillager = null;
            ticksAtTarget = 0;
        }

        /**
         * Scans inventory slots in order and returns the first stack whose lowercased item name
         * fits the slot, or null when none does. Slots other than HEAD, CHEST, LEGS and FEET never
         * match. The returned stack is the container's own, not a copy.
         */
        private static ItemStack findArmorForSlot(Villager villager,EquipmentSlot slot) {
            SimpleContainer inv = villager.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                String name = stack.getItem().toString().toLowerCase();
                boolean matches = (slot == EquipmentSlot.HEAD && name.contains("helmet")) ||
                       (slot == EquipmentSlot.CHEST && name.contains("chestplate")) ||
                       (slot == EquipmentSlot.LEGS && name.contains("leggings")) ||
                       (slot == EquipmentSlot.FEET && name.contains("boots"));
                if (matches) return stack;
            }
            return null;
        }
    }
}
