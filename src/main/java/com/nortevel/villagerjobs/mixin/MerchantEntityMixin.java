/*
 * Turns a hired villager's trade screen into a menu where every result costs one emerald, and pays
 * that emerald back after each trade. When the villager's employment mode is HIRED, the value
 * returned by getOffers is replaced by a newly built list with one offer for each real offer.
 * After each trade, notifyTrade gives one emerald to the trading player, so a trade costs nothing
 * in the end. Each hook checks the mode on its own, so the refund depends on the mode at trade
 * time.
 */
package com.nortevel.villagerjobs.mixin;

import com.nortevel.villagerjobs.VillagerJobsAccessor;
import com.nortevel.villagerjobs.employment.EmploymentData;

import java.util.Optional;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractVillager.class)
public abstract class MerchantEntityMixin {

    /**
     * Read as a field so the vanilla list is reached without calling getOffers, which this mixin
     * intercepts.
     */
    @Shadow protected MerchantOffers offers;
    @Shadow public abstract Player getTradingPlayer();

    /**
     * Holds the list built by the most recent hired call; each such call replaces it, so offers
     * are never reused between calls.
     */
    @Unique
    private MerchantOffers villagerjobs$freeOfferCache = null;

    @Inject(method = "getOffers", at = @At("RETURN"), cancellable = true)
    private void villagerjobs$freeTradesWhenHired(CallbackInfoReturnable<MerchantOffers> cir) {
        // The mixin targets AbstractVillager, so merchants that are not a Villager keep vanilla
        // behaviour in both hooks.
        if ((Object) this instanceof Villager villager) {
            VillagerJobsAccessor accessor = (VillagerJobsAccessor) villager;
            if (accessor.villagerjobs$getEmploymentData().getMode() != EmploymentData.Mode.HIRED) return;
            MerchantOffers realOffers = this.offers;
            // With no real offers, the vanilla return value stands.
            if (realOffers == null || realOffers.isEmpty()) return;

            // Hired villagers offer every result for one emerald, which is refunded after the trade
            villagerjobs$freeOfferCache = new MerchantOffers();
            for (MerchantOffer offer : realOffers) {
                // Copied so the new offer has its own stack rather than sharing the real offer's
                // result.
                ItemStack sellItem = offer.getResult().copy();
                // Arguments in order: one emerald as cost, no second cost, the copied result, zero
                // uses, Integer.MAX_VALUE max uses so the offer never runs out, the real offer's
                // XP, and a 0.0 price multiplier.
                MerchantOffer freeOffer = new MerchantOffer(
                        new ItemCost(Items.EMERALD, 1),
                        Optional.empty(),
                        sellItem,
                        0,
                        Integer.MAX_VALUE,
                        offer.getXp(),
                        0.0f
                );
                villagerjobs$freeOfferCache.add(freeOffer);
            }
            // Replaces what the caller gets from getOffers; the villager's own offers field is not
            // changed.
            cir.setReturnValue(villagerjobs$freeOfferCache);
        }
    }

    @Inject(method = "notifyTrade", at = @At("TAIL"))
    private void villagerjobs$refundAfterTrade(MerchantOffer offer, CallbackInfo ci) {
        if ((Object) this instanceof Villager villager) {
            VillagerJobsAccessor accessor = (VillagerJobsAccessor) villager;
            // The mode is checked again here, so only trades made while HIRED are refunded.
            if (accessor.villagerjobs$getEmploymentData().getMode() != EmploymentData.Mode.HIRED) return;
            // With no trading player there is no one to pay back, and no emerald is created.
            Player customer = this.getTradingPlayer();
            if (customer != null) {
                ItemStack refund = new ItemStack(Items.EMERALD, 1);
                // A full inventory gets the emerald at the player's feet instead.
                if (!customer.getInventory().add(refund)) {
                    customer.drop(refund, false);
                }
            }
        }
    }
}
