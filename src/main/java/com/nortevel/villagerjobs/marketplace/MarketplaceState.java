package com.nortevel.villagerjobs.marketplace;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-side persistent state for the player marketplace.
 *
 * <p>Survives world saves. Listings store the item by its registry id.</p>
 *
 * <p>Offline payouts are queued in {@link #pendingEmeralds} keyed by seller UUID;
 * on next player join {@link MarketplaceManager#onPlayerJoin} drains and pays.</p>
 */
public class MarketplaceState extends SavedData {

    public static final Codec<MarketplaceState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            MarketListing.CODEC.listOf().fieldOf("listings")
                    .orElse(new ArrayList<>())
                    .forGetter(s -> s.listings),
            Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("pending_emeralds")
                    .orElse(new HashMap<>())
                    .forGetter(s -> s.pendingEmeralds.entrySet().stream()
                            .collect(Collectors.toMap(
                                    e -> e.getKey().toString(),
                                    Map.Entry::getValue
                            ))
                    )
    ).apply(inst, MarketplaceState::fromCodec));

    public static final SavedDataType<MarketplaceState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("villagerjobs", "marketplace"),
            MarketplaceState::new,
            CODEC,
            null
    );

    public final List<MarketListing> listings = new ArrayList<>();

    /** Seller UUID → emeralds to pay on next login. */
    public final Map<UUID, Integer> pendingEmeralds = new HashMap<>();

    private static MarketplaceState fromCodec(List<MarketListing> listings,
                                              Map<String, Integer> pending) {
        MarketplaceState s = new MarketplaceState();
        s.listings.addAll(listings);
        for (var e : pending.entrySet()) {
            try {
                s.pendingEmeralds.put(UUID.fromString(e.getKey()), e.getValue());
            } catch (Exception ignored) {}
        }
        return s;
    }
}
