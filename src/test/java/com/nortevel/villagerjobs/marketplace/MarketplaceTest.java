/*
 * Checks the marketplace from both ends: listings are made through the selling screen or the
 * networking call, the server takes the items and keeps its list, and the client's copy in
 * MarketplaceClient.LISTINGS follows it. Tests cover the screen's defaults and buttons, the
 * refusals and the ten-listing limit per seller, who may cancel, how a sale pays an online seller,
 * and how an offline seller's payout and open listings survive a restart in the same world folder.
 * The config is reset after each test since some turn debug mode on.
 */
package com.nortevel.villagerjobs.marketplace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.block.ModBlocks;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.gui.SellMarketScreen;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Listings are sent as the client sends them. Sales roll a private random source, so every test
// that ticks to a sale lists with debug mode's 100% chance.
class MarketplaceTest {
    @TempDir
    Path world;
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void restoreConfig() {
        VillagerJobsConfig.resetToDefaults();
    }

    /**
     * Sums the item over every slot of the inventory container, not only the main 36.
     */
    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(item)) n += stack.getCount();
        }
        return n;
    }

    /**
     * Edit boxes in the screen's child order; the sell test reads index 0 as the count field and 1
     * as the price field.
     */
    private EditBox field(int index) {
        return (EditBox) mc.screen.children().stream().filter(w -> w instanceof EditBox).toList().get(index);
    }

    /**
     * Sends a listing request as the joined player; chanceOverride is kept only in debug mode.
     */
    private static void list(String item, int count, int price, int chanceOverride) {
        VillagerJobsNetworking.sendCreateMarketListing(item, count, price, chanceOverride);
    }

    @Test
    void sellScreenListsTheSelectedItemAndTakesIt() {
        MinecraftServer server = Start.server(world);
        ServerPlayer alice = Start.join(server, "Alice");
        // 40 diamonds in slot 0 and 40 in slot 9: 80 in all.
        alice.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 40));
        alice.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 40));
        BlockPos desk = new BlockPos(3, 64, 0);
        alice.level().setBlock(desk, ModBlocks.MAYOR_DESK.defaultBlockState(), 3);
        mc.useBlock(desk);
        mc.click(mc.findWidget("Sell"));
        assertTrue(mc.screen instanceof SellMarketScreen);

        mc.click(17, 63); // the grid's second row, first column: inventory slot 9
        assertNotNull(mc.findWidget("Available in inventory: 80"));
        // The count starts at 64 though 80 are available, and the price at the item's fair price;
        // Max then raises the count to all 80.
        assertEquals("64", field(0).getValue());
        assertEquals(String.valueOf(MarketplacePricing.fairPrice(Items.DIAMOND)), field(1).getValue());
        mc.click(mc.findWidget("Max"));
        assertEquals("80", field(0).getValue());
        mc.click(field(1));
        while (!field(1).getValue().isEmpty()) mc.pressKey(259);
        mc.type("1");
        mc.tick();
        assertNotNull(mc.findWidget("Chance: 60% per 3s"));

        mc.click(mc.findWidget("List for Sale"));
        // Listing takes all 80 diamonds, from both slots.
        assertEquals(0, count(alice, Items.DIAMOND));
        MarketListing listing = MarketplaceManager.getListings().getFirst();
        assertEquals(List.of("minecraft:diamond", 80, 1, 60),
                List.of(listing.itemId(), listing.count(), listing.pricePerItem(), listing.chancePercent()));
        // The client's list matches the server's, and the seller's own listing shows a Cancel
        // button.
        assertEquals(List.of(listing), MarketplaceClient.LISTINGS);
        assertNotNull(mc.findWidget("Cancel"));
        server.stop();
    }

    @Test
    void listingsAreRefusedForTooFewItemsUnknownItemsAndAnEleventh() {
        MinecraftServer server = Start.server(world);
        ServerPlayer bob = Start.join(server, "Bob");
        bob.getInventory().add(new ItemStack(Items.DIAMOND, 11));
        // Bob holds 11 diamonds, so a listing of 12 is refused with a message.
        list("minecraft:diamond", 12, 1, 0);
        assertEquals("You don't have 12x of that item!", bob.overlayMessages.getLast().getString());
        // An unknown item id is refused; the empty listing list below confirms it.
        list("minecraft:no_such_item", 1, 1, 0);
        // A worn sword is not taken: the listing would give back a new one.
        ItemStack worn = new ItemStack(Items.IRON_SWORD);
        worn.setDamageValue(100);
        bob.getInventory().add(worn);
        list("minecraft:iron_sword", 1, 1, 0);
        assertTrue(MarketplaceManager.getListings().isEmpty());
        assertEquals(List.of(11, 1), List.of(count(bob, Items.DIAMOND), count(bob, Items.IRON_SWORD)));

        // Without debug mode a chance override is ignored: the priced chance holds.
        for (int i = 0; i < 11; i++) list("minecraft:diamond", 1, 1, 100);
        // Ten of the eleven one-diamond requests are listed and the eleventh is refused, so 11 -
        // 10 = 1 diamond stays with Bob.
        assertEquals("Max 10 listings reached!", bob.overlayMessages.getLast().getString());
        assertEquals(10, MarketplaceManager.getListings().size());
        assertEquals(60, MarketplaceManager.getListings().getFirst().chancePercent());
        assertEquals(1, count(bob, Items.DIAMOND));

        // The limit is per seller.
        server.disconnect(bob);
        // Bob's ten listings stay after he leaves, and Alice's first makes eleven.
        ServerPlayer alice = Start.join(server, "Alice");
        alice.getInventory().add(new ItemStack(Items.DIAMOND, 1));
        list("minecraft:diamond", 1, 1, 0);
        assertEquals(11, MarketplaceManager.getListings().size());
        server.stop();
    }

    @Test
    void ownListingsComeFirstAndOnlyTheSellerCanCancel() {
        MinecraftServer server = Start.server(world);
        ServerPlayer alice = Start.join(server, "Alice");
        alice.getInventory().add(new ItemStack(Items.GOLD_INGOT, 3));
        // Alice lists and leaves; her listing stays while she is offline.
        list("minecraft:gold_ingot", 3, 9, 0);
        server.disconnect(alice);
        Start.tick(server, 5);
        ServerPlayer bob = Start.join(server, "Bob");
        bob.getInventory().add(new ItemStack(Items.IRON_INGOT, 2));
        list("minecraft:iron_ingot", 2, 5, 0);
        MarketListing bobs = MarketplaceManager.getListings().getLast();
        server.disconnect(bob);
        // Alice joins again so the screen opened below shows her view.
        alice = Start.join(server, "Alice");

        // The selling screen is opened directly, without using a desk.
        mc.setScreen(new SellMarketScreen(null));
        // Alice's older listing is listed above Bob's newer one, and only hers has Cancel.
        assertEquals(36, mc.findWidget("YOU: 3x [Gold Ingot]").getY());
        assertEquals(64, mc.findWidget("Bob: 2x [Iron Ingot]").getY());
        assertEquals(1, mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Cancel")).count());

        // Alice sends a cancel for Bob's id; it is refused and both listings remain.
        VillagerJobsNetworking.sendCancelMarketListing(bobs.id().toString());
        assertEquals("That's not your listing!", alice.overlayMessages.getLast().getString());
        assertEquals(2, MarketplaceManager.getListings().size());

        // Her own Cancel returns all 3 gold ingots and leaves only Bob's listing, on server and
        // client alike.
        mc.click(mc.findWidget("Cancel"));
        assertEquals(3, count(alice, Items.GOLD_INGOT));
        assertEquals(List.of(bobs), MarketplaceManager.getListings());
        assertEquals(List.of(bobs), MarketplaceClient.LISTINGS);
        // The header count is read after a client tick.
        mc.tick();
        assertNotNull(mc.findWidget("Active Listings (1)"));
        server.stop();
    }

    @Test
    void anOnlineSellerIsPaidInStacksOnTheSixtiethTick() {
        VillagerJobsConfig.get().debugMode = true;
        MinecraftServer server = Start.server(world);
        ServerPlayer alice = Start.join(server, "Alice");
        alice.getInventory().setItem(0, new ItemStack(Items.GOLD_INGOT, 3));
        // Stone fills slots 1 to 35, so once the gold is taken only slot 0 is free for the
        // payment.
        for (int i = 1; i < 36; i++) alice.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        list("minecraft:gold_ingot", 3, 50, 100);
        // With debug mode on, the 100% override is kept.
        assertEquals(100, MarketplaceManager.getListings().getFirst().chancePercent());

        // Nothing sells in the first 59 ticks; the sixtieth sells, as the client's empty list
        // shows.
        Start.tick(server, 59);
        assertEquals(1, MarketplaceManager.getListings().size());
        Start.tick(server, 1);
        assertTrue(MarketplaceClient.LISTINGS.isEmpty());
        // 150 emeralds: one stack fits the freed slot, the rest is dropped at the seller's feet.
        assertEquals(64, count(alice, Items.EMERALD));
        List<Integer> dropped = alice.level().getEntitiesOfClass(ItemEntity.class, alice.getBoundingBox().inflate(1), e -> true)
                .stream().map(e -> e.getItem().getCount()).toList();
        // 150 - 64 = 86 dropped, as one stack of 64 and one of 22.
        assertEquals(List.of(64, 22), dropped);
        assertEquals("Sold 3x [Gold Ingot] for 150 em!", alice.overlayMessages.getLast().getString());
        // The client shows the same sale with a [Marketplace] prefix.
        assertEquals("[Marketplace] Sold 3x [Gold Ingot] for 150 em!", mc.gui.getOverlayMessage().getString());
        server.stop();
    }

    @Test
    void anOfflineSellersPayoutAndTheListingsOutliveARestart() {
        VillagerJobsConfig.get().debugMode = true;
        MinecraftServer server = Start.server(world);
        ServerPlayer alice = Start.join(server, "Alice");
        alice.getInventory().add(new ItemStack(Items.GOLD_INGOT, 3));
        list("minecraft:gold_ingot", 3, 10, 100);
        server.disconnect(alice);
        // Sixty ticks sell the listing while Alice is away, so 3 x 10 = 30 emeralds wait for her.
        Start.tick(server, 60);
        assertTrue(MarketplaceManager.getListings().isEmpty());
        ServerPlayer bob = Start.join(server, "Bob");
        bob.getInventory().add(new ItemStack(Items.IRON_INGOT, 2));
        // Bob's listing is still open when the server stops.
        list("minecraft:iron_ingot", 2, 5, 100);
        MarketListing bobs = MarketplaceManager.getListings().getFirst();
        server.stop();

        // A new server on the same world folder: Alice is paid the 30 on joining and told in chat,
        // and Bob's listing is back in the client's list.
        server = Start.server(world);
        alice = Start.join(server, "Alice");
        assertEquals(30, count(alice, Items.EMERALD));
        assertEquals("[Marketplace] +30 emeralds from items sold while away.", alice.chatMessages.getLast().getString());
        assertEquals(List.of(bobs), MarketplaceClient.LISTINGS);
        server.stop();

        // The payout was taken off the books: the next join pays nothing.
        server = Start.server(world);
        alice = Start.join(server, "Alice");
        assertEquals(0, count(alice, Items.EMERALD));
        server.stop();
    }
}
