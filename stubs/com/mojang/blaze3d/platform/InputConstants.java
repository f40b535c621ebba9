// Stand-in for Minecraft's InputConstants: the kind of input a key mapping is bound to (a
// keyboard key, all the mod binds), and the GLFW key codes the client stand-in handles itself.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** GLFW's codes, as Minecraft copies them. */
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
