// Stand-in for Minecraft's MenuScreens: makes the client screen for a menu the server opened
// (what the open-screen packet does). Only merchant menus have a screen here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;

public final class MenuScreens {
    private MenuScreens() {
    }

    public static void create(AbstractContainerMenu menu, Minecraft minecraft, Component title) {
        if (menu instanceof MerchantMenu merchantMenu && minecraft.player != null) {
            minecraft.setScreen(new MerchantScreen(merchantMenu, minecraft.player.getInventory(), title));
        }
    }
}
