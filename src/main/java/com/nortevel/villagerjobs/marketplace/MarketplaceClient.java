/*
 * Keeps a client-side copy of marketplace listings, whose contents replaceAll swaps wholesale for
 * a given list.
 */
package com.nortevel.villagerjobs.marketplace;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side cache of every active listing.
 */
public class MarketplaceClient {
    public static final List<MarketListing> LISTINGS = new ArrayList<>();

    public static void replaceAll(List<MarketListing> listings) {
        // Clearing first drops listings missing from the new list instead of keeping them
        // alongside.
        LISTINGS.clear();
        LISTINGS.addAll(listings);
    }
}
