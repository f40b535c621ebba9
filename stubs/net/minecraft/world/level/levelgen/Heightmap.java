// Stand-in for Minecraft's Heightmap: only the kinds of surface a level can be asked for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        /** The first air above the highest block of any kind. */
        WORLD_SURFACE
    }
}
