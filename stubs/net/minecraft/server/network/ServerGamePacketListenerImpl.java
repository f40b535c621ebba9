// Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection, as the
// connection events hand it to their listeners. There is no socket behind it.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
