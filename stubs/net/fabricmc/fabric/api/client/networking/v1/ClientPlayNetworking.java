// Stand-in for Fabric API's ClientPlayNetworking: the client's side of mod payloads. In this single
// process a payload goes through its codec and straight to the receiver on the other side.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {

    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * Receives the payloads of a type the server sends. The type must be registered with
     * PayloadTypeRegistry.clientboundPlay(). @return false if the type already had a receiver
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                 PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.clientboundPlay().requireRegistered(type);
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * Sends a payload to the server as the client's player: encoded and decoded through the codec
     * registered with PayloadTypeRegistry.serverboundPlay() (IllegalArgumentException when there is
     * none), then handed at once to the server's receiver. IllegalStateException when not in a world.
     */
    public static void send(CustomPacketPayload payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            throw new IllegalStateException("Cannot send payloads when not in a world");
        }
        ServerPlayNetworking.receive(player.serverPlayer(), PayloadTypeRegistry.serverboundPlay().carry(payload));
    }

    /**
     * Stand-in only: what the client does with a payload the server sent to {@code target}, already
     * decoded. Only the client's own player has a client in this process, so a payload for anyone
     * else goes nowhere; a type without a receiver is dropped.
     */
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer target, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null || player.serverPlayer() != target) {
            return;
        }
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler != null) {
            handler.receive(payload, new ContextImpl(client));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The client to run work on (its execute runs at once here). */
    public interface Context {
        Minecraft client();
    }

    private record ContextImpl(Minecraft client) implements Context {
    }
}
