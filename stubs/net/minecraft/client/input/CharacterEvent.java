// Stand-in for Minecraft's CharacterEvent: one typed character (a code point).
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
