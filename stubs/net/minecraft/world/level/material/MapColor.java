// Stand-in for Minecraft's MapColor: the colour a block shows on maps (maps are not simulated, so
// only the colours the mod names exist, without their values).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_BROWN = new MapColor();
    public static final MapColor COLOR_RED = new MapColor();

    private MapColor() {
    }
}
