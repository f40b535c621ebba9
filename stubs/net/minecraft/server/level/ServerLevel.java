// Stand-in for Minecraft's ServerLevel: the server's world. Each tick advances its clock, ticks
// every entity and lets go of the removed and the dead; it keeps the world's SavedData.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false, server.registryAccess());
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * One game tick. Entities added while ticking wait for the next tick; an entity removed or
     * killed during this one is not ticked after that and leaves the world at its end. Players
     * stay when dead.
     */
    public void tick() {
        setGameTime(getGameTime() + 1);
        for (Entity entity : List.copyOf(entities())) {
            if (!isGone(entity)) {
                entity.tick();
            }
        }
        entities().removeIf(ServerLevel::isGone);
    }

    private static boolean isGone(Entity entity) {
        return entity.isRemoved() || (!(entity instanceof Player) && !entity.isAlive());
    }

    /** Takes a leaving player out of the world (Minecraft's removePlayerImmediately, without a reason). */
    public void removePlayerImmediately(ServerPlayer player) {
        entities().remove(player);
    }

    /** Records the particles; answers how many players are within 32 blocks (those Minecraft sends them to). */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        recordParticles(type, x, y, z, count);
        int near = 0;
        for (ServerPlayer player : players()) {
            double dx = player.getX() - x;
            double dy = player.getY() - y;
            double dz = player.getZ() - z;
            if (dx * dx + dy * dy + dz * dz < 32 * 32) {
                near++;
            }
        }
        return near;
    }
}
