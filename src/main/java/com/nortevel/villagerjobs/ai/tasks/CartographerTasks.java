/*
 * Adds one villager behavior in which a villager holding a spyglass turns toward a random
 * direction and tilts its view upward for 80 ticks, then levels its head again. The target angles
 * are drawn once in start and approached step by step in tick.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;

public class CartographerTasks {

    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new SpyglassLookTask())
        );
    }

    private static class SpyglassLookTask extends Behavior<Villager> {
        private float targetYaw;
        private float targetPitch;
        private int lookTicks;

        public SpyglassLookTask() {
            super(ImmutableMap.of());
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            if (!TaskHelper.isJobEnabled(villager)) return false;

            // Check for spyglass in inventory
            return TaskHelper.hasItem(villager, Items.SPYGLASS);
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            // Yaw is drawn from -180 up to 180 degrees, and pitch from -20 up to -10, which is a
            // slight upward look.
            targetYaw = villager.getRandom().nextFloat() * 360.0F - 180.0F;
            targetPitch = -20.0F + villager.getRandom().nextFloat() * 10.0F;
            lookTicks = 0;
        }

        @Override
        protected void tick(ServerLevel world, Villager villager, long time) {
            lookTicks++;

            float currentYaw = villager.getYRot();
            // rotLerp covers 10% of the shorter angular gap each tick, so turning from yaw 0
            // toward 100 gives 10, then 19, then about 27.
            float newYaw = Mth.rotLerp(0.1F, currentYaw, targetYaw);

            villager.setYRot(newYaw);
            villager.setYHeadRot(newYaw);
            // Pitch is set straight to the target each tick rather than eased like the yaw.
            villager.setXRot(targetPitch);
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return lookTicks < 80 && villager.isAlive();
        }

        @Override
        protected void stop(ServerLevel world, Villager villager, long time) {
            // Only the pitch is levelled again; the yaw the villager reached stays.
            villager.setXRot(0.0F);
            lookTicks = 0;
        }
    }
}
