/*
 * Adds one villager behavior in which a villager carrying crop food walks up to a nearby adult
 * animal, feeds it one item and puts it into love mode. checkExtraStartConditions picks the animal
 * that start and tick then use, and stop clears it. getFoodForAnimal decides which item each
 * animal takes, both when choosing the target and again when feeding.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class ButcherTasks {

    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new FeedLivestockTask(speed))
        );
    }

    private static class FeedLivestockTask extends Behavior<Villager> {
        private final float speed;
        /**
         * Set by checkExtraStartConditions and cleared by stop.
         */
        private Animal targetAnimal;
        private int ticksAtTarget;

        public FeedLivestockTask(float speed) {
            super(ImmutableMap.of());
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;
            
            // Check if villager has food items
            boolean hasFood = TaskHelper.hasItem(villager, Items.WHEAT) || TaskHelper.hasItem(villager, Items.CARROT) ||
                            TaskHelper.hasItem(villager, Items.POTATO) || TaskHelper.hasItem(villager, Items.BEETROOT) ||
                            TaskHelper.hasItem(villager, Items.WHEAT_SEEDS);
            if (!hasFood) return false;

            AABB searchBox = villager.getBoundingBox().inflate(8.0);
            // getAge() == 0 keeps adults that are not in a breeding cooldown, and the isInLove
            // test skips animals already fed.
            List<Animal> animals = world.getEntitiesOfClass(Animal.class, searchBox, 
                    a -> a.isAlive() && a.getAge() == 0 && !a.isInLove());

            // The first animal whose food the villager holds is picked, so a villager holding only
            // wheat passes over pigs and chooses the next cow or sheep.
            for (Animal animal : animals) {
                Item food = getFoodForAnimal(animal);
                if (food != null && TaskHelper.hasItem(villager, food)) {
                    targetAnimal = animal;
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            if (targetAnimal != null) {
                villager.getNavigation().moveTo(targetAnimal, speed);
            }
            ticksAtTarget = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            if (targetAnimal == null || !targetAnimal.isAlive()) return;

            villager.getNavigation().moveTo(targetAnimal, speed);
            villager.getLookControl().setLookAt(targetAnimal);

            // A squared distance under 4 means within 2 blocks.
            if (villager.distanceToSqr(targetAnimal) < 4.0) {
                ticksAtTarget++;
                // Feeding happens once, on exactly the 20th tick in range. The food is checked
                // again because the inventory may have changed since the start check, and 600
                // ticks of love time let the animal breed.
                if (ticksAtTarget == 20) {
                    Item food = getFoodForAnimal(targetAnimal);
                    if (food != null && TaskHelper.hasItem(villager, food)) {
                        TaskHelper.removeItem(villager, food, 1);
                        targetAnimal.setInLoveTime(600);
                    }
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            // The run ends 10 ticks after feeding, at 30 ticks in range, or earlier if the animal
            // or the villager dies.
            return targetAnimal != null && targetAnimal.isAlive() && ticksAtTarget < 30 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            targetAnimal = null;
            ticksAtTarget = 0;
        }

        /**
         * Maps the animal's type to one item: cows and sheep take wheat, pigs and rabbits take
         * carrots, and chickens take wheat seeds. Any other animal gets null and is never
         * targeted.
         */
        private static Item getFoodForAnimal(Animal animal) {
            if (animal instanceof Cow || animal instanceof Sheep) return Items.WHEAT;
            if (animal instanceof Pig) return Items.CARROT;
            if (animal instanceof Chicken) return Items.WHEAT_SEEDS;
            if (animal instanceof Rabbit) return Items.CARROT;
            return null;
        }
    }
}
