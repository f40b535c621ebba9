// Stand-in for Minecraft's AbstractContainerMenu: the logic behind an open container screen
// (no slots are modelled).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    /** Called when the player closes the menu. */
    public void removed(Player player) {
    }
}
