package com.nortevel.villagerjobs.marketplace;

import com.nortevel.villagerjobs.gui.MayorPricing;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Pricing helpers for the player marketplace. Sale chance is derived from how
 * the player's asking price compares to the mayor's "fair" price for the item:
 * priced at fair value → base chance; undercut → higher; marked up → lower.
 */
public class MarketplacePricing {

    /**
     * The mayor's "fair" emerald price for {@code item} — the same unit the player
     * enters in the price field. Never less than 1.
     */
    public static int fairPrice(Item item) {
        return Math.max(1, MayorPricing.getPrice(item));
    }

    /** Base listing chance % for an item, boosted by rarity (common low, epic high). */
    public static int baseChance(Item item) {
        ItemStack stack = new ItemStack(item);
        int base = switch (stack.getRarity()) {
            case COMMON   -> 15;
            case UNCOMMON -> 25;
            case RARE     -> 40;
            case EPIC     -> 55;
        };
        // Unstackable items get a bonus.
        if (item.getDefaultMaxStackSize() == 1) base += 5;
        return base;
    }

    /**
     * Compute the sale chance (1..100%). Pricing at exactly {@code fairPrice}
     * yields {@link #baseChance}; a lower (undercut) price raises it,
     * a higher (markup) price lowers it. Clamped to [1, 100].
     *
     * @param pricePerItem the player's asking price, in the same unit as {@link #fairPrice}
     */
    public static int computeChance(Item item, int pricePerItem) {
        int fair = fairPrice(item);
        int price = Math.max(1, pricePerItem);
        float base = baseChance(item);
        float ratio = fair / (float) price;
        // Floor avoids near-zero; cap avoids absurd multipliers for nearly-free items.
        if (ratio < 0.05f) ratio = 0.05f;
        if (ratio > 4f)    ratio = 4f;
        int chance = Math.round(base * ratio);
        if (chance < 1)   chance = 1;
        if (chance > 100) chance = 100;
        return chance;
    }
}
