// Stand-in for Minecraft's Brain: holds a mob's behaviours by activity and priority and drives
// them each server tick. Schedules, memories and sensors are not modelled: every activity added
// is active (a villager's brain holds just its WORK activity).
package net.minecraft.world.entity.ai;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private record Entry<E extends LivingEntity>(int priority, BehaviorControl<? super E> behavior) {}

    /** Lowest priority number first; equal priorities in the order they were added. */
    private final List<Entry<E>> behaviors = new ArrayList<>();

    /** Adds the behaviours to the activity, after any it already has. */
    public void addActivity(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> tasks) {
        for (Pair<Integer, ? extends BehaviorControl<? super E>> task : tasks) {
            behaviors.add(new Entry<>(task.getFirst(), task.getSecond()));
        }
        behaviors.sort(Comparator.comparingInt(Entry::priority));
    }

    /** Starts each stopped behaviour whose conditions hold, then ticks (or stops) each running one. */
    public void tick(ServerLevel level, E entity) {
        long time = level.getGameTime();
        for (Entry<E> entry : behaviors) {
            if (entry.behavior().getStatus() == Behavior.Status.STOPPED) {
                entry.behavior().tryStart(level, entity, time);
            }
        }
        for (Entry<E> entry : behaviors) {
            if (entry.behavior().getStatus() == Behavior.Status.RUNNING) {
                entry.behavior().tickOrStop(level, entity, time);
            }
        }
    }

    public void stopAll(ServerLevel level, E entity) {
        long time = level.getGameTime();
        for (Entry<E> entry : behaviors) {
            if (entry.behavior().getStatus() == Behavior.Status.RUNNING) {
                entry.behavior().doStop(level, entity, time);
            }
        }
    }
}
