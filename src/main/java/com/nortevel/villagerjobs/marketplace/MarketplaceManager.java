package com.nortevel.villagerjobs.marketplace;

import com.nortevel.villagerjobs.VillagerJobsMod;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Server-side helper that:
 * <ul>
 *   <li>Performs periodic auto-rolls every {@link #ROLL_INTERVAL_TICKS}.</li>
 *   <li>Validates new listings (max-listings-per-player, item availability).</li>
 *   <li>Handles cancellations (refund items to seller).</li>
 *   <li>Queues emeralds for offline sellers (paid out on next login).</li>
 *   <li>Broadcasts listing updates to players.</li>
 * </ul>
 *
 * <p>Auto-roll logic is in {@link #tick(MinecraftServer)}.
 */
public class MarketplaceManager {

    public static final int MAX_LISTINGS_PER_PLAYER = 10;
    /** A 64x27 = 1728-item listing is the largest size we let a single listing hold. */
    public static final int MAX_LISTING_COUNT = 1728;
    /** Cap on price-per-item to keep emerald counts within int range. */
    public static final int MAX_PRICE_PER_ITEM = 1_000_000;

    /** How many ticks between automatic rolls. 60 = 3 seconds at 20 TPS. */
    private static final int ROLL_INTERVAL_TICKS = 60;

    private static MarketplaceState state;
    private static ServerLevel overworld;
    private static final Random RNG = new Random();

    public static void init(MinecraftServer server) {
        overworld = server.overworld();
        state = overworld.getDataStorage()
                .computeIfAbsent(MarketplaceState.TYPE);
        VillagerJobsMod.LOGGER.info("Marketplace loaded: {} listings, {} queued payouts",
                state.listings.size(), state.pendingEmeralds.size());
    }

    // ── Tick: auto-roll sales ────────────────────────────────────────────────────

    public static void tick(MinecraftServer server) {
        if (state == null) return;
        if (server.getTickCount() % ROLL_INTERVAL_TICKS != 0) return;
        if (state.listings.isEmpty()) return;

        boolean dirty = false;
        Iterator<MarketListing> it = state.listings.iterator();
        while (it.hasNext()) {
            MarketListing listing = it.next();
            int roll = RNG.nextInt(100) + 1; // 1..100
            if (roll <= listing.chancePercent()) {
                payOut(server, listing);
                it.remove();
                dirty = true;
            }
        }
        if (dirty) {
            state.setDirty();
            broadcastListings(server);
        }
    }

    /**
     * Pay the seller. Online → grant emeralds + sendOverlayMessage + sold packet.
     * Offline → queue for next login.
     */
    private static void payOut(MinecraftServer server, MarketListing listing) {
        int total = listing.totalPrice();
        ServerPlayer player = server.getPlayerList().getPlayer(listing.sellerUuid());
        if (player != null) {
            giveEmeralds(player, total);
            player.sendOverlayMessage(Component.literal("Sold " + listing.count() + "x " +
                    simpleName(listing.itemId()) + " for " + total + " em!").withColor(0x55FF55));
            VillagerJobsNetworking.sendMarketSoldTo(player, listing.itemId(),
                    listing.count(), total);
        } else {
            // A queued sum past the int range stays at its largest rather than turning negative.
            state.pendingEmeralds.merge(listing.sellerUuid(), total, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
        }
    }

    /** Pays out emeralds queued for a joining player. */
    public static void onPlayerJoin(ServerPlayer player) {
        if (state == null) return;
        Integer pending = state.pendingEmeralds.remove(player.getUUID());
        if (pending != null && pending > 0) {
            giveEmeralds(player, pending);
            player.sendSystemMessage(Component.literal("[Marketplace] +" + pending
                    + " emeralds from items sold while away.").withColor(0x55FF55));
            state.setDirty();
        }
    }

    // ── Listing CRUD ─────────────────────────────────────────────────────────────

    /**
     * Create a new listing of {@code count} items with id {@code itemId}. The items are
     * taken from the player's inventory; returns null if the listing could not be made.
     */
    public static MarketListing createListing(ServerPlayer player, String itemId, int count,
                                              int pricePerItem, int chanceOverride) {
        if (state == null) return null;
        long mine = state.listings.stream()
                .filter(l -> l.sellerUuid().equals(player.getUUID())).count();
        if (mine >= MAX_LISTINGS_PER_PLAYER) {
            player.sendOverlayMessage(Component.literal("Max 10 listings reached!"));
            return null;
        }
        count = Math.max(1, Math.min(MAX_LISTING_COUNT, count));
        pricePerItem = Math.max(1, Math.min(MAX_PRICE_PER_ITEM, pricePerItem));

        Identifier id;
        try { id = Identifier.parse(itemId); } catch (Exception e) { return null; }
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == Items.AIR) return null;

        int chancePercent;
        if (VillagerJobsConfig.get().debugMode && chanceOverride > 0) {
            chancePercent = Math.max(1, Math.min(100, chanceOverride));
        } else {
            chancePercent = MarketplacePricing.computeChance(item, pricePerItem);
        }

        // Take the items from the player's inventory; fails if they don't have enough.
        if (!removeItems(player, item, count)) {
            player.sendOverlayMessage(Component.literal("You don't have " + count + "x of that item!"));
            return null;
        }

        MarketListing listing = new MarketListing(
                UUID.randomUUID(), player.getUUID(), player.getName().getString(),
                itemId, count, pricePerItem, chancePercent,
                overworld == null ? 0 : overworld.getGameTime()
        );
        state.listings.add(listing);
        state.setDirty();
        broadcastListings(player.level().getServer());
        player.sendOverlayMessage(Component.literal("Listed " + count + "x " + simpleName(itemId)
                + " @ " + pricePerItem + " em ea, " + chancePercent + "% chance"));
        return listing;
    }

    /** Cancel a listing the viewer owns — items go back into their inventory. */
    public static boolean cancelListing(ServerPlayer player, UUID listingId) {
        if (state == null) return false;
        Iterator<MarketListing> it = state.listings.iterator();
        while (it.hasNext()) {
            MarketListing l = it.next();
            if (!l.id().equals(listingId)) continue;
            if (!l.sellerUuid().equals(player.getUUID())) {
                player.sendOverlayMessage(Component.literal("That's not your listing!"));
                return false;
            }
            Identifier id;
            try { id = Identifier.parse(l.itemId()); }
            catch (Exception e) { it.remove(); state.setDirty(); broadcastListings(player.level().getServer()); return false; }
            Item item = BuiltInRegistries.ITEM.getValue(id);
            if (item != Items.AIR) giveItems(player, item, l.count());
            it.remove();
            state.setDirty();
            broadcastListings(player.level().getServer());
            player.sendOverlayMessage(Component.literal("Listing cancelled — items returned."));
            return true;
        }
        return false;
    }

    // ── Inventory helpers ────────────────────────────────────────────────────────

    // Only plain stacks are taken: a listing keeps just the item and its count, so an enchanted,
    // worn or renamed copy would come back plain.
    private static boolean removeItems(ServerPlayer player, Item item, int needed) {
        ItemStack plain = new ItemStack(item);
        int available = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (ItemStack.isSameItemSameComponents(s, plain)) available += s.getCount();
        }
        if (available < needed) return false;
        int remaining = needed;
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (ItemStack.isSameItemSameComponents(s, plain)) {
                int take = Math.min(s.getCount(), remaining);
                s.shrink(take);
                remaining -= take;
            }
        }
        return true;
    }

    private static void giveItems(ServerPlayer player, Item item, int count) {
        int max = item.getDefaultMaxStackSize();
        while (count > 0) {
            int give = Math.min(count, max);
            ItemStack stack = new ItemStack(item, give);
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
            count -= give;
        }
    }

    private static void giveEmeralds(ServerPlayer player, int amount) {
        int max = Items.EMERALD.getDefaultMaxStackSize();
        while (amount > 0) {
            int give = Math.min(amount, max);
            ItemStack stack = new ItemStack(Items.EMERALD, give);
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
            amount -= give;
        }
    }

    // ── Sync ─────────────────────────────────────────────────────────────────────

    public static List<MarketListing> getListings() {
        return state == null ? Collections.emptyList() : state.listings;
    }

    public static void broadcastListings(MinecraftServer server) {
        if (server == null || state == null) return;
        VillagerJobsNetworking.sendMarketListingsToAll(server, state.listings);
    }

    public static void syncTo(ServerPlayer player) {
        if (state == null) return;
        VillagerJobsNetworking.sendMarketListingsTo(player, state.listings);
    }

    private static String simpleName(String itemId) {
        try {
            Identifier id = Identifier.parse(itemId);
            Item item = BuiltInRegistries.ITEM.getValue(id);
            return new ItemStack(item).getDisplayName().getString();
        } catch (Exception e) { return itemId; }
    }
}
