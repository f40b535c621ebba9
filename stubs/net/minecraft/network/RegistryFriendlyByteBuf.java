// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer play payloads are encoded into.
// Minecraft's also carries the registries for registry-backed codecs; the mod's payloads use none.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
    }
}
