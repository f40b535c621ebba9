// Stand-in for Minecraft's InteractionResult: how a use of a block, item or entity went.
// (Minecraft's is a sealed interface of records; the constants are all the mod needs.)
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
