// Stand-in for Minecraft's Permission: something a player may do, here by command permission level.
package net.minecraft.server.permissions;

/** Granted to holders of at least {@code level} (0 everyone, 2 gamemasters, 4 the owner). */
public record Permission(int level) {}
