// Stand-in for Minecraft's BehaviorControl: what a Brain drives each tick (start, tick or stop).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public interface BehaviorControl<E extends LivingEntity> {
    Behavior.Status getStatus();

    /** Starts the behaviour if its conditions hold; answers whether it started. */
    boolean tryStart(ServerLevel level, E entity, long gameTime);

    /** Ticks the running behaviour, or stops it once it can no longer go on. */
    void tickOrStop(ServerLevel level, E entity, long gameTime);

    void doStop(ServerLevel level, E entity, long gameTime);
}
