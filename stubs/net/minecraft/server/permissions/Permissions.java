// Stand-in for Minecraft's Permissions: the named permissions the mod checks.
package net.minecraft.server.permissions;

public final class Permissions {
    /** Gamemaster commands: permission level 2, the level an operator gets by default. */
    public static final Permission COMMANDS_GAMEMASTER = new Permission(2);

    private Permissions() {
    }
}
