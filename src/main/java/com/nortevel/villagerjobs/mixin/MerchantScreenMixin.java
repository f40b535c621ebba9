/*
 * Adds a column of four buttons to the right of the merchant GUI once MerchantScreen's init
 * finishes. "Work For" and "Hire" both call the same networking method and differ only in the
 * boolean they pass. "Village Square" and "Bounties" switch to the mod's own screens and pass this
 * merchant screen as their parent. At the end of init it also records the first living villager
 * found near the player, or null when there is none.
 */
package com.nortevel.villagerjobs.mixin;

import com.nortevel.villagerjobs.gui.BountyScreen;
import com.nortevel.villagerjobs.gui.MayorShopScreen;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin on MerchantScreen to add villager-specific UI buttons:
 * "Work For", "Hire", "Village Square" and "Bounties".
 */
@Mixin(MerchantScreen.class)
public abstract class MerchantScreenMixin extends AbstractContainerScreen<MerchantMenu> {

    /**
     * Button references are kept as fields, while the bounty button exists only as a local inside
     * init.
     */
    @Unique private Button villagerjobs$workForButton;
    @Unique private Button villagerjobs$hireButton;
    @Unique private Button villagerjobs$villageSquareButton;
    /**
     * Found by a box around the player, not taken from the merchant menu. With several villagers
     * in range, it is whichever one the level lists first.
     */
    @Unique private Villager villagerjobs$tradingVillager;

    public MerchantScreenMixin(MerchantMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    /**
     * Injecting at TAIL runs after the superclass init, so leftPos and topPos are already set, and
     * the buttons are added after the vanilla widgets.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void villagerjobs$addButtons(CallbackInfo ci) {
        // The gap of 4 pixels clears the GUI's right edge; with leftPos 100 and imageWidth 276 the
        // column starts at x=380. The rows sit 24 apart, a 20-pixel button plus a 4-pixel gap, at
        // topPos+10, +34, +58 and +82.
        int buttonX = this.leftPos + this.imageWidth + 4;
        int buttonY = this.topPos + 10;

        villagerjobs$workForButton = Button.builder(
                Component.translatable("gui.villagerjobs.employment.work_for"),
                button -> {
                    VillagerJobsNetworking.sendEmploymentAction(false);
                }
        ).bounds(buttonX, buttonY, 120, 20).build();

        villagerjobs$hireButton = Button.builder(
                Component.translatable("gui.villagerjobs.employment.hire"),
                button -> {
                    VillagerJobsNetworking.sendEmploymentAction(true);
                }
        ).bounds(buttonX, buttonY + 24, 120, 20).build();

        villagerjobs$villageSquareButton = Button.builder(
                Component.literal("Village Square"),
                button -> {
                    // The cast goes through Object because the mixin class is not a MerchantScreen
                    // at compile time, while the instance it runs in is one.
                    MerchantScreen parentScreen = (MerchantScreen) (Object) this;
                    Minecraft.getInstance().setScreen(new MayorShopScreen(parentScreen));
                }
        ).bounds(buttonX, buttonY + 48, 120, 20).build();

        Button bountyButton = Button.builder(
                Component.literal("Bounties"),
                button -> {
                    MerchantScreen parentScreen = (MerchantScreen) (Object) this;
                    Minecraft.getInstance().setScreen(new BountyScreen(parentScreen));
                }
        ).bounds(buttonX, buttonY + 72, 120, 20).build();

        this.addRenderableWidget(villagerjobs$workForButton);
        this.addRenderableWidget(villagerjobs$hireButton);
        this.addRenderableWidget(villagerjobs$villageSquareButton);
        this.addRenderableWidget(bountyButton);

        Minecraft client = Minecraft.getInstance();
        // If the player or level is absent, the lookup is skipped and the villager field keeps its
        // previous value.
        if (client.player != null && client.level != null) {
            // inflate(5.0) grows the box by 5 in every direction.
            AABB searchBox = client.player.getBoundingBox().inflate(5.0);
            List<Villager> villagers = client.level.getEntitiesOfClass(
                    Villager.class, searchBox, LivingEntity::isAlive);
            // The list is checked for emptiness before getFirst(), so an empty result stores null.
            villagerjobs$tradingVillager = villagers.isEmpty() ? null : villagers.getFirst();
        }
    }

}
