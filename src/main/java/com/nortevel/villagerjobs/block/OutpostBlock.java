/*
 * Handles an empty-handed click on the outpost block. On the server it reads the active village
 * wars and lets a sneaking player start one when none exist. Otherwise it reports each war's
 * remaining time in the overlay.
 */
package com.nortevel.villagerjobs.block;

import com.nortevel.villagerjobs.combat.VillageWar;
import com.nortevel.villagerjobs.combat.VillageWarManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class OutpostBlock extends Block {

    public OutpostBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level world, BlockPos pos,
            Player player, BlockHitResult hit) {

        // All logic runs on the server only, and the pattern match supplies the ServerLevel needed
        // to reach the server for forceWar.
        if (!world.isClientSide() && world instanceof ServerLevel serverWorld) {
            List<VillageWar> activeWars = VillageWarManager.getActiveWars();

            if (activeWars.isEmpty()) {
                // No war active - players can sneak+click to start one
                if (player.isShiftKeyDown()) {
                    // Only a sneaking click with no active war starts a war; a plain click just
                    // shows a hint.
                    VillageWarManager.forceWar(serverWorld.getServer());
                    player.sendOverlayMessage(
                            Component.literal("[Outpost] Starting a village war!").withColor(0xFF4444));
                } else {
                    player.sendOverlayMessage(
                            Component.literal("[Outpost] No active wars. Sneak + click to start one!")
                                    .withColor(0xFFAA00));
                }
            } else {
                // Show war status
                for (var war : activeWars) {
                    // Ticks are converted at 20 per second using integer division, so 119 ticks
                    // shows as 5s.
                    int secondsLeft = war.getTicksRemaining() / 20;
                    player.sendOverlayMessage(
                            Component.literal("[Outpost] Active war! " + secondsLeft + "s remaining")
                                    .withColor(0xFF4444));
                }
            }
        }

        // SUCCESS is returned on client and server and in every branch, so the click always counts
        // as handled.
        return InteractionResult.SUCCESS;
    }
}
