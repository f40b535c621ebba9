// Stand-in for Minecraft's PathNavigation: moves its mob toward a point or an entity each tick.
// There is no path finding: the ground is flat and the mob walks straight there, keeping its
// height, until it is within a block (where Minecraft's paths end).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks walked per tick at speed 1. */
    private static final double BLOCKS_PER_TICK = 0.25;
    /** How close counts as arrived. */
    private static final double REACH = 1.0;

    private final Mob mob;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetPos = new Vec3(x, y, z);
        targetEntity = null;
        this.speed = speed;
        return true;
    }

    /** Follows the entity where it goes. */
    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        this.speed = speed;
        return true;
    }

    public void stop() {
        targetPos = null;
        targetEntity = null;
    }

    /** One step toward the target, facing the way it walks. */
    public void tick() {
        if (targetEntity != null && !targetEntity.isAlive()) {
            stop();
        }
        Vec3 target = targetEntity != null ? targetEntity.position() : targetPos;
        if (target == null) {
            return;
        }
        double dx = target.x - mob.getX();
        double dz = target.z - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance <= REACH) {
            stop();
            return;
        }
        double step = Math.min(speed * BLOCKS_PER_TICK, distance);
        mob.setPos(mob.getX() + dx / distance * step, mob.getY(), mob.getZ() + dz / distance * step);
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
