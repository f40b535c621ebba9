// Stand-in for Minecraft's MerchantScreen: the trading panel for a merchant's menu. The left
// column holds a button per offer (up to 7, as Minecraft shows); clicking one makes that trade
// through the menu, which stands for selecting it and taking the result.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private static final int SHOWN_OFFERS = 7;
    private final List<Button> offerButtons = new ArrayList<>();

    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 276;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        offerButtons.clear();
        for (int i = 0; i < SHOWN_OFFERS; i++) {
            int index = i;
            offerButtons.add(addRenderableWidget(Button.builder(Component.empty(), b -> menu.trade(index))
                    .bounds(leftPos + 5, topPos + 18 + i * 20, 88, 20).build()));
        }
        refreshOffers();
    }

    /** Labels the rows from the offers as they are now (a merchant may change them while open). */
    private void refreshOffers() {
        MerchantOffers offers = menu.getOffers();
        for (int i = 0; i < offerButtons.size(); i++) {
            Button button = offerButtons.get(i);
            button.visible = i < offers.size();
            if (button.visible) {
                MerchantOffer offer = offers.get(i);
                button.active = !offer.isOutOfStock();
                button.setMessage(Component.literal(describe(offer.getCostA()) + describeB(offer.getCostB())
                        + " > " + describe(offer.getResult())));
            }
        }
    }

    private static String describeB(ItemStack costB) {
        return costB.isEmpty() ? "" : " + " + describe(costB);
    }

    private static String describe(ItemStack stack) {
        return stack.getCount() + " " + stack.getHoverName().getString();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        refreshOffers();
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
