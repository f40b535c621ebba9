// Stand-in for Minecraft's SoundType: the family of sounds a block makes (placing, breaking). Block
// sounds are not simulated, so only the families named exist, without their sounds.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();

    private SoundType() {
    }
}
