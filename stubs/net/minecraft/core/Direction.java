// Stand-in for Minecraft's Direction: the faces of a block that the mod and the stand-ins name.
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST;

    // Block state values print by name ("facing=south"), as Minecraft's serialized names do.
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
