// Stand-in for Minecraft's Behavior: one task of a brain, with the cycle checkExtraStartConditions
// -> start -> tick (each tick while canStillUse) -> stop. Memory conditions are not modelled
// (the mod passes none). As in Minecraft, a run has a time limit (60 ticks unless the behaviour
// gives another): once the game time passes its end, it is stopped even while canStillUse holds.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    public enum Status {
        STOPPED,
        RUNNING
    }

    private static final int DEFAULT_DURATION = 60;

    private final int minDuration;
    private final int maxDuration;
    private Status status = Status.STOPPED;
    private long endTimestamp;

    public Behavior(Map<?, ?> entryCondition) {
        this(entryCondition, DEFAULT_DURATION);
    }

    public Behavior(Map<?, ?> entryCondition, int timeOutDuration) {
        this(entryCondition, timeOutDuration, timeOutDuration);
    }

    public Behavior(Map<?, ?> entryCondition, int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /**
     * Starts the run, which lasts minDuration..maxDuration ticks; only a span is drawn (from the
     * entity's random: the stand-in level keeps none), so a fixed duration uses up no roll.
     */
    @Override
    public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
        if (!checkExtraStartConditions(level, entity)) {
            return false;
        }
        status = Status.RUNNING;
        int span = maxDuration - minDuration;
        endTimestamp = gameTime + minDuration + (span > 0 ? entity.getRandom().nextInt(span + 1) : 0);
        start(level, entity, gameTime);
        return true;
    }

    @Override
    public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
        if (gameTime <= endTimestamp && canStillUse(level, entity, gameTime)) {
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
