// Stand-in for Minecraft's Merchant: something a player trades with (a villager).
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    void setTradingPlayer(Player player);

    MerchantOffers getOffers();

    /** Called once per trade made, after the player has paid and got the result. */
    void notifyTrade(MerchantOffer offer);
}
