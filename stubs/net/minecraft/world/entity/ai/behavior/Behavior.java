// Stand-in for Minecraft's Behavior: one task of a brain, with the cycle checkExtraStartConditions
// -> start -> tick (each tick while canStillUse) -> stop. Memory conditions are not modelled
// (the mod passes none) and there is no time limit: a behaviour runs while canStillUse holds.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    public enum Status {
        STOPPED,
        RUNNING
    }

    private Status status = Status.STOPPED;

    public Behavior(Map<?, ?> entryCondition) {
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
        if (!checkExtraStartConditions(level, entity)) {
            return false;
        }
        status = Status.RUNNING;
        start(level, entity, gameTime);
        return true;
    }

    @Override
    public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
        if (canStillUse(level, entity, gameTime)) {
            tick(level, entity, gameTime);
        } else {
            doStop(level, entity, gameTime);
        }
    }

    @Override
    public final void doStop(ServerLevel level, E entity, long gameTime) {
        status = Status.STOPPED;
        stop(level, entity, gameTime);
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E owner) {
        return true;
    }

    protected void start(ServerLevel level, E entity, long gameTime) {
    }

    protected void tick(ServerLevel level, E owner, long gameTime) {
    }

    protected boolean canStillUse(ServerLevel level, E entity, long gameTime) {
        return false;
    }

    protected void stop(ServerLevel level, E entity, long gameTime) {
    }
}
