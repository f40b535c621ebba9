/*
 * Gives a player three experience bottles, adding them to the inventory and dropping the stack at
 * the player when it does not fit.
 */
package com.nortevel.villagerjobs.employment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RewardSystem {

    public static void upgradeEnchantment(ServerPlayer player) {
        ItemStack bottles = new ItemStack(Items.EXPERIENCE_BOTTLE, 3);
        if (!player.getInventory().add(bottles)) {
            player.drop(bottles, false);
        }
    }
}
