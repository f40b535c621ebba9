// Stand-in for Minecraft's BlockEntity: extra data kept for one block in the world (a subclass
// holds it; the level keeps each by its position).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
