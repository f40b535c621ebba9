// Stand-in for Fabric API's PayloadTypeRegistry: which payload types may travel in each direction,
// and the StreamCodec each is written with.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {

    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY =
            new PayloadTypeRegistry<>("serverbound play", RegistryFriendlyByteBuf::new);
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY =
            new PayloadTypeRegistry<>("clientbound play", RegistryFriendlyByteBuf::new);

    private final String name;
    private final Supplier<B> newBuffer;
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(String name, Supplier<B> newBuffer) {
        this.name = name;
        this.newBuffer = newBuffer;
    }

    /** Payloads a client sends to the server while playing. */
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    /** Payloads the server sends to a client while playing. */
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered for " + name);
        }
    }

    /**
     * Stand-in only: what the wire does to a payload. Encodes it with its type's codec into a fresh
     * buffer and returns what decoding that buffer gives; a type not registered for this direction
     * is refused with IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T carry(T payload) {
        StreamCodec<? super B, T> codec = (StreamCodec<? super B, T>) codecs.get(payload.type());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for " + name);
        }
        B buffer = newBuffer.get();
        codec.encode(buffer, payload);
        T decoded = codec.decode(buffer);
        // Minecraft refuses a packet its codec did not read to the end: encoder and decoder disagree.
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes()
                    + " bytes unread after decoding");
        }
        return decoded;
    }

    /** Stand-in only: refuses a receiver for a type this direction does not carry, as Fabric API does. */
    public void requireRegistered(CustomPacketPayload.Type<?> type) {
        if (!codecs.containsKey(type)) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered for " + name);
        }
    }
}
