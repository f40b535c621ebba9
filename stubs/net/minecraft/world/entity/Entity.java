// Stand-in for Minecraft's Entity: something in a level with a position, a facing, a box and a
// UUID, ticked by its level and saved through ValueOutput/ValueInput.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** Fall speed gained per tick, as Minecraft's gravity. */
    private static final double GRAVITY = 0.08;

    private final EntityType<?> type;
    private final Level level;
    private final Random random = new Random();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround = true;
    private double takeOffY;
    private boolean removed;
    private boolean shiftKeyDown;
    /** Set when the velocity was changed on the server, so Minecraft sends it to clients. */
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Random getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        return y + type.getHeight() * 0.85;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** The block the entity's feet are in. */
    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float halfWidth = type.getWidth() / 2;
        bb = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + type.getHeight(), z + halfWidth);
    }

    /** Places the entity and turns it, as when it is spawned somewhere. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Takes the entity out of the world; its level lets go of it. */
    public void discard() {
        removed = true;
    }

    /** A player uses (right-clicks) this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * One game tick. The stand-in's ground is flat and an entity only moves by its velocity when
     * something makes it hop: it rises, then falls back to where it left the ground.
     */
    public void tick() {
        if (onGround && deltaMovement.y > 0) {
            onGround = false;
            takeOffY = y;
        }
        if (!onGround) {
            setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
            deltaMovement = deltaMovement.add(0, -GRAVITY, 0);
            if (y <= takeOffY) {
                setPos(x, takeOffY, z);
                deltaMovement = Vec3.ZERO;
                onGround = true;
            }
        }
    }

    public void saveWithoutId(ValueOutput output) {
        output.putDouble("PosX", x);
        output.putDouble("PosY", y);
        output.putDouble("PosZ", z);
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putLong("UUIDMost", uuid.getMostSignificantBits());
        output.putLong("UUIDLeast", uuid.getLeastSignificantBits());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("PosX", x), input.getDoubleOr("PosY", y), input.getDoubleOr("PosZ", z));
        yRot = input.getFloatOr("Yaw", yRot);
        xRot = input.getFloatOr("Pitch", xRot);
        long most = input.getLongOr("UUIDMost", 0L);
        long least = input.getLongOr("UUIDLeast", 0L);
        if (most != 0L || least != 0L) {
            uuid = new UUID(most, least);
        }
        readAdditionalSaveData(input);
    }

    /** What a kind of entity saves beyond position, facing and UUID. */
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.getKey(type) + " at " + x + ", " + y + ", " + z + "]";
    }
}
