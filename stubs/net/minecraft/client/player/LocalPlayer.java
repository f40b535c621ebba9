// Stand-in for Minecraft's LocalPlayer: the client's own player. With no network in between, it is
// a view of its ServerPlayer: the same UUID and name, the very same inventory, and the server
// player's position; messages shown to it go to the client's HUD.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.phys.AABB;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getUUID(), serverPlayer.getName().getString());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    /** Stand-in only: the server's side of this player (what a packet from this client would reach). */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public Inventory getInventory() {
        return serverPlayer.getInventory();
    }

    @Override
    public AABB getBoundingBox() {
        return serverPlayer.getBoundingBox();
    }

    /** Shown in the HUD's action bar, as the client shows an overlay message. */
    @Override
    public void sendOverlayMessage(Component message) {
        minecraft.gui.setOverlayMessage(message, false);
    }

    /** Tells the server the open menu is closed, then closes the screen. */
    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
        minecraft.setScreen(null);
    }
}
