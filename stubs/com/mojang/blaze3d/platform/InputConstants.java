// Stand-in for Minecraft's InputConstants: the kinds of input a key mapping can be bound to, and
// the GLFW key codes the client stand-in handles itself.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** GLFW's codes, as Minecraft copies them. */
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }
}
