// Stand-in for Minecraft's MerchantMenu: trading with a merchant. Minecraft moves the costs
// through payment slots and hands over the result slot; the stand-in makes a chosen trade in one
// step with the same outcome.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final Merchant trader;

    /** The container id is not kept: with no packets, nothing matches a menu by its id. */
    public MerchantMenu(int containerId, Inventory playerInventory, Merchant trader) {
        this.playerInventory = playerInventory;
        this.trader = trader;
    }

    /** The merchant's offers as it gives them now (read afresh each time). */
    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    /**
     * Makes the offer at {@code offerIndex} once: the player pays its costs from the main
     * inventory, gets its result (dropped when it does not fit) and the merchant is told of the
     * trade. Answers false, changing nothing, when the offer is used up or cannot be paid.
     */
    public boolean trade(int offerIndex) {
        MerchantOffers offers = trader.getOffers();
        if (offerIndex < 0 || offerIndex >= offers.size()) {
            return false;
        }
        MerchantOffer offer = offers.get(offerIndex);
        ItemCost costA = offer.getItemCostA();
        Optional<ItemCost> costB = offer.getItemCostB();
        int neededA = costA.count() + costB.filter(b -> b.item() == costA.item()).map(ItemCost::count).orElse(0);
        if (offer.isOutOfStock() || count(costA.item()) < neededA
                || costB.isPresent() && count(costB.get().item()) < costB.get().count()) {
            return false;
        }
        take(costA);
        costB.ifPresent(this::take);
        ItemStack result = offer.getResult().copy();
        if (!playerInventory.add(result)) {
            playerInventory.player.drop(result, false);
        }
        trader.notifyTrade(offer);
        return true;
    }

    private int count(Item item) {
        int count = 0;
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            ItemStack stack = playerInventory.getItem(i);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    private void take(ItemCost cost) {
        int remaining = cost.count();
        for (int i = 0; i < Inventory.INVENTORY_SIZE && remaining > 0; i++) {
            ItemStack stack = playerInventory.getItem(i);
            if (stack.is(cost.item())) {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
            }
        }
    }

    /** Closing the trade screen ends the merchant's trading with the player. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
    }
}
