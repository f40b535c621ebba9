// Stand-in for Minecraft's EntitySpawnReason: why an entity is being made (only the reason the mod uses).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    COMMAND
}
