// Stand-in for the game's launcher: loads the mod through the loader stand-in, starts a server
// with an overworld in run/world, joins one player ("Player") with this process's client, ticks
// twenty times a second and runs console lines as that player. The static helpers do the same
// steps for tests.
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Start {
    private Start() {
    }

    /** Loads the mod: main entrypoints, then client ones. Safe to call again. */
    public static void boot() {
        FabricLoaderImpl.boot();
    }

    /** Boots the mod and starts an integrated server whose world is {@code worldDir}. */
    public static MinecraftServer server(Path worldDir) {
        return server(worldDir, false);
    }

    public static MinecraftServer server(Path worldDir, boolean dedicated) {
        boot();
        MinecraftServer server = new MinecraftServer(worldDir, dedicated);
        server.start();
        return server;
    }

    /** Joins a player under Minecraft's offline-mode UUID for the name (the same every time). */
    public static ServerPlayer join(MinecraftServer server, String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return server.joinPlayer(name, id);
    }

    /** {@code n} game ticks: each a server tick, then a client tick. */
    public static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
    }

    /** Runs a command line ("/villagerjobs help") as the player; answers the command's result. */
    public static int command(ServerPlayer player, String line) {
        return player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** Runs a command line as the server console. */
    public static int consoleCommand(MinecraftServer server, String line) {
        return server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    /**
     * The console start. The server thread does every tick and every command, so the game is
     * only ever touched from that one thread; this thread reads the console.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = server(Path.of("run", "world"));
        ServerPlayer player = join(server, "Player");
        MessagePrinter printer = new MessagePrinter(player);
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
        serverThread.scheduleAtFixedRate(() -> {
            try {
                tick(server, 1);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            printer.printNew();
        }, 50, 50, TimeUnit.MILLISECONDS);

        System.out.println("Villager Jobs is running with one player, \"Player\". Type /villagerjobs help, or stop to quit.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            String input = line.trim();
            if (input.equals("stop")) {
                break;
            } else if (input.startsWith("/")) {
                serverThread.submit(() -> {
                    command(player, input);
                    printer.printNew();
                }).get();
            } else if (!input.isEmpty()) {
                System.out.println("Commands start with / (try /villagerjobs help); stop quits.");
            }
        }
        // The end of the input stops the server as "stop" does.
        serverThread.submit(server::stop).get();
        serverThread.shutdown();
        System.out.println("Stopped.");
        System.exit(0);
    }

    /** Prints the chat and overlay messages the player got since the last call. */
    private static final class MessagePrinter {
        private final ServerPlayer player;
        private int chatSeen;
        private int overlaySeen;

        MessagePrinter(ServerPlayer player) {
            this.player = player;
        }

        void printNew() {
            chatSeen = print(player.chatMessages, chatSeen, "");
            overlaySeen = print(player.overlayMessages, overlaySeen, "[Overlay] ");
        }

        private static int print(List<Component> messages, int from, String prefix) {
            for (int i = from; i < messages.size(); i++) {
                System.out.println(prefix + messages.get(i).getString());
            }
            return messages.size();
        }
    }
}
