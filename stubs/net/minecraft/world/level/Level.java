// Stand-in for Minecraft's Level: one world of sparsely kept block states (air where nothing is
// set), block entities and entities. It records the sounds, particles and neighbour updates it
// is asked for, so tests can see them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    /** Minecraft's setBlock flag that tells the neighbours about the change. */
    private static final int UPDATE_NEIGHBORS = 1;
    /** The surface height of a column with no blocks set: the flat ground the world stands on. */
    private static final int EMPTY_COLUMN_SURFACE_Y = 64;

    /** A sound a level was asked to play. */
    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Particles a level was asked to show. */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {}

    /** Everything a world holds; a client level views the same contents as its server level. */
    private static final class Contents {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final List<PlayedSound> sounds = new ArrayList<>();
        final List<SentParticles> particles = new ArrayList<>();
        final List<BlockPos> neighbourUpdates = new ArrayList<>();
        long gameTime;
    }

    private final Contents contents;
    private final boolean clientSide;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;

    /** Recorded for tests: every playSound, sendParticles and neighbour update, oldest first. */
    public final List<PlayedSound> sounds;
    public final List<SentParticles> particles;
    public final List<BlockPos> neighbourUpdates;

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this(new Contents(), clientSide, registryAccess);
    }

    /** A level that sees the blocks, entities and time of {@code shared} (a client's view of a server's world). */
    protected Level(Level shared, boolean clientSide) {
        this(shared.contents, clientSide, shared.registryAccess);
    }

    private Level(Contents contents, boolean clientSide, RegistryAccess registryAccess) {
        this.contents = contents;
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
        this.sounds = contents.sounds;
        this.particles = contents.particles;
        this.neighbourUpdates = contents.neighbourUpdates;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess);
        }
        return damageSources;
    }

    /** The server running this level; a client's level has none. */
    public MinecraftServer getServer() {
        return null;
    }

    public long getGameTime() {
        return contents.gameTime;
    }

    /** Stand-in for the level data's clock: ServerLevel advances it each tick; tests may jump it. */
    public void setGameTime(long gameTime) {
        contents.gameTime = gameTime;
    }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = contents.blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Puts {@code state} at {@code pos}; a different block there loses its block entity, and a
     * block that keeps one gets it. With the UPDATE_NEIGHBORS flag the change is recorded as a
     * neighbour update. Returns false when the state was already there.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            contents.blocks.remove(pos);
        } else {
            contents.blocks.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            contents.blockEntities.remove(pos);
        }
        // As Minecraft's chunk does, a placed block that keeps a block entity gets a new one.
        if (state.getBlock() instanceof EntityBlock entityBlock && !contents.blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) {
                contents.blockEntities.put(pos, blockEntity);
            }
        }
        if ((flags & UPDATE_NEIGHBORS) != 0) {
            contents.neighbourUpdates.add(pos);
        }
        return true;
    }

    /** Breaks the block into air; with {@code dropBlock} on a server its drops fall as item entities. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && this instanceof ServerLevel serverLevel) {
            for (ItemStack drop : Block.getDrops(state, serverLevel, pos, getBlockEntity(pos))) {
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return contents.blockEntities.get(pos);
    }

    /** A comparator-visible change at {@code pos} (a lectern's page turned): recorded as a neighbour update. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        contents.neighbourUpdates.add(pos.immutable());
    }

    /** The position above the highest block of the column at {@code pos}, or the empty ground's surface. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int highest = Integer.MIN_VALUE;
        for (BlockPos p : contents.blocks.keySet()) {
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ()) {
                highest = Math.max(highest, p.getY());
            }
        }
        int y = highest == Integer.MIN_VALUE ? EMPTY_COLUMN_SURFACE_Y : highest + 1;
        return new BlockPos(pos.getX(), y, pos.getZ());
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        if (contents.entities.contains(entity)) {
            return false;
        }
        contents.entities.add(entity);
        return true;
    }

    /** Every entity of {@code type} still in the world whose box meets {@code area} and that passes {@code filter}. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : contents.entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
                T t = type.cast(entity);
                if (filter.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    /** The live entity list, for the server's tick. */
    protected List<Entity> entities() {
        return contents.entities;
    }

    // ---- effects ----

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        contents.sounds.add(new PlayedSound(pos.immutable(), sound, source, volume, pitch));
    }

    protected void recordParticles(ParticleOptions type, double x, double y, double z, int count) {
        contents.particles.add(new SentParticles(type, x, y, z, count));
    }
}
