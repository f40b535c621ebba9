// Stand-in for Fabric API's ServerPlayNetworking: the server's side of mod payloads. In this single
// process a payload goes through its codec and straight to the receiver on the other side.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {

    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /**
     * Receives the payloads of a type clients send. The type must be registered with
     * PayloadTypeRegistry.serverboundPlay(). @return false if the type already had a receiver
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                 PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.serverboundPlay().requireRegistered(type);
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * Sends a payload to a player's client: encoded and decoded through the codec registered with
     * PayloadTypeRegistry.clientboundPlay() (IllegalArgumentException when there is none), then
     * handed at once to the client's receiver if that player is the client's player.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        ClientPlayNetworking.receive(player, PayloadTypeRegistry.clientboundPlay().carry(payload));
    }

    /** A sender of payloads to one player, as connection events hand it to their listeners. */
    public static PacketSender getSender(ServerPlayer player) {
        return payload -> send(player, payload);
    }

    /**
     * Stand-in only: what the server does with a payload from {@code player}'s client, already
     * decoded: its receiver gets it at once; a type without a receiver is dropped.
     */
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler != null) {
            MinecraftServer server = player.level().getServer();
            handler.receive(payload, new ContextImpl(player, server));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Who sent the payload, and the server to run work on (its execute runs at once here). */
    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }

    private record ContextImpl(ServerPlayer player, MinecraftServer server) implements Context {
    }
}
