// Stand-in for Minecraft's ClientLevel: the client's view of the world it joined. With no network
// in between it sees the very blocks, entities, clock and registries of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel, true);
    }
}
