// Stand-in for Minecraft's KeyEvent: a pressed key (GLFW key code).
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
