// Stand-in for Minecraft's ServerPlayer: a player on the server. The chat and overlay messages
// it is sent are kept (the console start prints them, tests read them) and reach its client;
// it carries a command permission level and can use a block the way a right click does.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    /** Chat (system) messages this player got, oldest first. */
    public final List<Component> chatMessages = new ArrayList<>();
    /** Overlay (action bar) messages this player got, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>();
    /** Command permission level: 0 for a plain player, 2 and up for gamemasters (operators). */
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, UUID id) {
        super(level, id, name);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        chatMessages.add(message);
    }

    /** Kept, and shown above the hotbar of this player's client when it has one, as Minecraft's packet does. */
    @Override
    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
        if (hasClient()) {
            Minecraft.getInstance().gui.setOverlayMessage(message, false);
        }
    }

    /** Opens the menu here and, when this player has a client, its screen there (Minecraft's open-screen packet). */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        OptionalInt id = super.openMenu(provider);
        if (containerMenu != null && hasClient()) {
            MenuScreens.create(containerMenu, Minecraft.getInstance(), provider.getDisplayName());
        }
        return id;
    }

    /** Whether this process's client plays as this player. */
    private boolean hasClient() {
        Minecraft client = Minecraft.getInstance();
        return client.player != null && client.player.serverPlayer() == this;
    }

    public PermissionSet permissions() {
        return new PermissionSet(permissionLevel);
    }

    /** A command source that answers to this player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level().getServer(), this);
    }

    /**
     * Uses the block at {@code pos} with the main hand, on its top face: UseBlockCallback's
     * listeners first (on the server side), and unless one of them answers, the block's own use.
     * (Stand-in for the server's handling of a player's block use.)
     */
    public InteractionResult useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, hit);
        if (result != InteractionResult.PASS) {
            return result;
        }
        return level().getBlockState(pos).useWithoutItem(level(), this, hit);
    }
}
