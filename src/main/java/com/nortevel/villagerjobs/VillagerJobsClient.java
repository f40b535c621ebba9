/*
 * Sets up the client side of the mod. It registers a rebindable key, C by default, that opens the
 * config screen when no other screen is showing. It also opens the mayor shop screen when the
 * player uses a mayor desk block, and registers the client-side packet handlers.
 */
package com.nortevel.villagerjobs;

import com.mojang.blaze3d.platform.InputConstants;
import com.nortevel.villagerjobs.block.ModBlocks;
import com.nortevel.villagerjobs.gui.ConfigScreen;
import com.nortevel.villagerjobs.gui.MayorShopScreen;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;

import org.lwjgl.glfw.GLFW;

public class VillagerJobsClient implements ClientModInitializer {

    /**
     * Kept in a static field so the tick listener below can poll this key each client tick.
     */
    private static KeyMapping configKey;

    @Override
    public void onInitializeClient() {
        configKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.villagerjobs.config",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                new KeyMapping.Category(Identifier.fromNamespaceAndPath("villagerjobs", "villagerjobs"))));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every press queued since the last tick. Presses made while another
            // screen is open are consumed and dropped, so they cannot open the config screen
            // later.
            while (configKey.consumeClick()) {
                if (client.screen == null) {
                    client.setScreen(new ConfigScreen(null));
                }
            }
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only the client copy of the click reacts, and only on a mayor desk. Returning
            // SUCCESS ends handling of this click, so later callbacks and the block's normal use
            // are skipped. PASS leaves every other block untouched.
            if (world.isClientSide() && world.getBlockState(hitResult.getBlockPos()).getBlock() == ModBlocks.MAYOR_DESK) {
                // The screen change is queued onto the client thread's task queue rather than done
                // inside the use callback.
                Minecraft.getInstance().execute(() -> {
                    Minecraft.getInstance().setScreen(new MayorShopScreen(null));
                });
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        });

        VillagerJobsNetworking.registerClientPackets();
    }
}
