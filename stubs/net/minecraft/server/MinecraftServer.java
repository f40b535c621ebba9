// Stand-in for Minecraft's MinecraftServer: one overworld kept in a world folder, its players,
// its commands and its tick, firing Fabric API's server events where Minecraft fires them. There
// is no network: a joining player gets this process's client (see joinPlayer).
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final Path worldDir;
    private final boolean dedicated;
    private final RegistryAccess registryAccess = RegistryAccess.builtin();
    private final PlayerList playerList = new PlayerList();
    /** What the server console was told (command answers to the console), oldest first. */
    public final List<Component> consoleMessages = new ArrayList<>();
    private ServerLevel overworld;
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir, boolean dedicated) {
        this.worldDir = worldDir;
        this.dedicated = dedicated;
    }

    /** Opens the overworld (its time read back from the world folder, its saved data read on first request), registers the commands, SERVER_STARTED. */
    public void start() {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data")));
        // The world's time carries over a restart, as Minecraft keeps it in level.dat.
        Path time = worldDir.resolve("time.txt");
        try {
            if (Files.isRegularFile(time)) {
                overworld.setGameTime(Long.parseLong(Files.readString(time).trim()));
            }
        } catch (IOException | NumberFormatException e) {
            LOGGER.error("Could not read the world time from {}", time, e);
        }
        Commands.CommandSelection selection = dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED;
        commands = new Commands(selection, new CommandBuildContext() {});
        LOGGER.info("Started {} server in {}", dedicated ? "dedicated" : "integrated", worldDir);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /**
     * Joins a player at the world's spawn (the surface at 0, 0). The client of this process
     * follows them unless its player is already online here, so the first player to join a
     * server is the local one, and owns an integrated one. Then JOIN.
     */
    public ServerPlayer joinPlayer(String name, UUID id) {
        ServerPlayer player = new ServerPlayer(overworld, name, id);
        BlockPos spawn = overworld.getHeightmapPos(Heightmap.Types.WORLD_SURFACE, new BlockPos(0, 0, 0));
        player.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        playerList.placeNewPlayer(player);
        overworld.addFreshEntity(player);
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !playerList.getPlayers().contains(client.player.serverPlayer())) {
            client.joinWorld(player);
            // The local player owns a single-player world, which allows commands: every permission.
            if (!dedicated) {
                player.permissionLevel = 4;
            }
        }
        LOGGER.info("{} joined the game", name);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, ServerPlayNetworking.getSender(player), this);
        return player;
    }

    /** The player leaves the player list and the world. */
    public void disconnect(ServerPlayer player) {
        playerList.remove(player);
        overworld.removePlayerImmediately(player);
        LOGGER.info("{} left the game", player.getName().getString());
    }

    /** One server tick: the overworld and its entities, then END_SERVER_TICK. */
    public void tickServer() {
        tickCount++;
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** SERVER_STOPPING, then every player leaves and the changed saved data and the world time are written to the world folder. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            disconnect(player);
        }
        overworld.getDataStorage().saveAndJoin();
        try {
            Files.createDirectories(worldDir);
            Files.writeString(worldDir.resolve("time.txt"), Long.toString(overworld.getGameTime()));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save the world time", e);
        }
        LOGGER.info("Stopped server in {}", worldDir);
    }

    /** Runs the task at once: everything here happens on the caller's (server) thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** A command source for the server console. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    /** The console's output: logged and kept. */
    public void sendSystemMessage(Component message) {
        consoleMessages.add(message);
        LOGGER.info(message.getString());
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
