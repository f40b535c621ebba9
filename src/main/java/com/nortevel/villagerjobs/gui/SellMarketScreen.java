/*
 * A client-side sell screen. It shows the player's inventory as a clickable grid, a form for
 * quantity, price and an optional debug chance override, and a scrollable feed of the cached
 * marketplace listings. All widgets are built by init from the current fields, the inventory, the
 * config debug flag and a snapshot of MarketplaceClient.LISTINGS. Selecting an item, scrolling,
 * submitting, cancelling, refreshing, or a change in the listing count seen by tick all call
 * rebuild, which clears the widgets and runs init again. The inventory grid is not a widget: it is
 * painted after the widgets, and mouseClicked maps clicks on it to inventory slots.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.marketplace.MarketListing;
import com.nortevel.villagerjobs.marketplace.MarketplaceClient;
import com.nortevel.villagerjobs.marketplace.MarketplaceManager;
import com.nortevel.villagerjobs.marketplace.MarketplacePricing;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Marketplace sell view. Left side: an inventory grid —
 * click any item stack to select it, set quantity + the price
 * (em per item), and list. Right side: the global listings feed with every
 * seller's price.
 */
public class SellMarketScreen extends Screen {

    /**
     * Screen restored by onClose.
     */
    private final Screen parent;

    // Selection state.
    private Item selectedItem = null;
    /**
     * Total count of selectedItem across every inventory slot, recomputed on each init. It sets
     * the default count and the Max button value, and caps the submitted count.
     */
    private int maxAvailable = 0;
    private EditBox countField;
    private EditBox priceField;
    /** Debug-only override field. Null when debug mode is off. */
    private EditBox chanceOverrideField;
    /**
     * Both labels are rewritten by refreshChancePreview on every tick, so price edits show up
     * without a rebuild.
     */
    private StringWidget chancePreview;
    private StringWidget chanceExplain;

    // Right-panel scrolling (further listings).
    private int listingsScroll = 0;
    /**
     * Listing count captured at the last init. tick compares only sizes, so a change that keeps
     * the count the same shows up only after another rebuild.
     */
    private int lastSyncSize = -1;

    // Inventory-grid geometry. We show a 9×4 grid (the hotbar row
    // + the three inventory rows).
    private static final int SLOT = 18;
    private static final int INV_COLS = 9;
    private static final int INV_ROWS = 4;
    /** Y where the inventory grid starts. */
    private static final int INV_TOP = 36;
    /** X where the inventory grid starts. */
    private static final int INV_LEFT = 8;

    /**
     * The title is set here; init draws its own header label.
     */
    public SellMarketScreen(Screen parent) {
        super(Component.literal("Mayor's Marketplace — Sell"));
        this.parent = parent;
    }

    /**
     * Right panel starts past the grid plus a 24px gap, or at mid-screen if that is further right.
     * For example, 8 + 9*18 + 24 = 194, so a 320-wide screen uses 194 and a 427-wide screen uses
     * 213.
     */
    private int rightPanelX() {
        return Math.max(INV_LEFT + INV_COLS * SLOT + 24, this.width / 2);
    }

    @Override
    protected void init() {
        // Runs on every init, so each rebuild also asks the server for a fresh listing set.
        VillagerJobsNetworking.sendRequestMarketListings();

        addRenderableWidget(new StringWidget(0, 4, this.width, 12,
            Component.literal("Mayor's Marketplace — Sell Items"), this.font));

        // ===== LEFT PANEL: Sell items =====
        int formY = 116;
        // Must run before the labels and the count default below, which read maxAvailable.
        recomputeMaxAvailable();
        String selName = selectedItem == null ? "(none)"
            : new ItemStack(selectedItem).getDisplayName().getString();
        // Long names are cut to 21 characters plus "..", so a 30-character name becomes 23
        // characters.
        if (selName.length() > 22) selName = selName.substring(0, 21) + "..";
        addRenderableWidget(new StringWidget(INV_LEFT, formY, 200, 10,
            Component.literal("Selected: " + selName), this.font));
        // Each formY step stacks the next row below the last.
        formY += 12;
        addRenderableWidget(new StringWidget(INV_LEFT, formY, 200, 10,
            Component.literal("Available in inventory: " + maxAvailable), this.font));
        formY += 14;

        addRenderableWidget(new StringWidget(INV_LEFT, formY + 4, 60, 10,
            Component.literal("Count:"), this.font));
        countField = new EditBox(this.font, INV_LEFT + 60, formY, 60, 16, Component.literal(""));
        countField.setMaxLength(5);
        // Defaults to one stack at most; with nothing selected this is "0". Because init runs on
        // every rebuild, typed values are reset to these defaults each time.
        countField.setValue(String.valueOf(Math.min(maxAvailable, 64)));
        addRenderableWidget(countField);
        // Reads maxAvailable when clicked, not when built.
        addRenderableWidget(Button.builder(Component.literal("Max"), b ->
            countField.setValue(String.valueOf(maxAvailable))
        ).bounds(INV_LEFT + 125, formY, 32, 16).build());

        formY += 22;
        addRenderableWidget(new StringWidget(INV_LEFT, formY + 4, 60, 10,
            Component.literal("Price/item:"), this.font));
        priceField = new EditBox(this.font, INV_LEFT + 60, formY, 60, 16, Component.literal(""));
        priceField.setMaxLength(8);
        // Pre-fills the item's fair price, so the preview starts from that price.
        priceField.setValue(selectedItem == null ? "1" : String.valueOf(
            MarketplacePricing.fairPrice(selectedItem)));
        addRenderableWidget(priceField);
        addRenderableWidget(new StringWidget(INV_LEFT + 125, formY + 4, 30, 10,
            Component.literal("em"), this.font));

        // Chance preview + explanation.
        formY += 22;
        chancePreview = new StringWidget(INV_LEFT, formY, 240, 10,
            Component.literal("Chance: pick an item"), this.font);
        addRenderableWidget(chancePreview);
        formY += 11;
        chanceExplain = new StringWidget(INV_LEFT, formY, 240, 10,
            Component.literal(""), this.font);
        addRenderableWidget(chanceExplain);
        formY += 14;
        // Called only after both preview widgets and priceField exist, because it writes into the
        // labels and reads the price.
        refreshChancePreview();

        // DEBUG-ONLY override row — hidden unless debug mode is on.
        chanceOverrideField = null;
        // When debug mode is off, chanceOverrideField stays null and no row is added.
        // submitListing checks both conditions before reading it.
        if (VillagerJobsConfig.get().debugMode) {
            addRenderableWidget(new StringWidget(INV_LEFT, formY + 4, 160, 10,
                Component.literal("DEBUG override %:").withColor(0xFFAA00), this.font));
            chanceOverrideField = new EditBox(this.font, INV_LEFT + 100, formY, 50, 16, Component.literal(""));
            // Three characters are enough for "100", the highest value submitListing keeps.
            chanceOverrideField.setMaxLength(3);
            chanceOverrideField.setHint(Component.literal("auto"));
            addRenderableWidget(chanceOverrideField);
            addRenderableWidget(new StringWidget(INV_LEFT + 155, formY + 4, 80, 10,
                Component.literal("(blank = auto)").withColor(0xAAAAAA), this.font));
            formY += 22;
        }

        // Sell button + Refresh button.
        addRenderableWidget(Button.builder(Component.literal("List for Sale"), b -> submitListing())
            .bounds(INV_LEFT, formY, 100, 18).build());
        // Init sends its own request as well, so this handler triggers two requests.
        addRenderableWidget(Button.builder(Component.literal("Refresh"), b -> {
            VillagerJobsNetworking.sendRequestMarketListings();
            rebuild();
        }).bounds(INV_LEFT + 105, formY, 60, 18).build());

        // ===== RIGHT PANEL: Listings feed =====
        int rx = rightPanelX();
        // Panel width runs to 8px from the right edge.
        int rw = this.width - rx - 8;
        addRenderableWidget(new StringWidget(rx, 20, rw, 10,
            Component.literal("Active Listings (" + MarketplaceClient.LISTINGS.size() + ")"), this.font));
        int rowH = 28;
        int listTop = 36;
        int listBottom = this.height - 30;
        // Whole rows that fit, at least one. For example, height 240 gives (210 - 36) / 28 = 6
        // rows.
        int maxRows = Math.max(1, (listBottom - listTop) / rowH);
        List<MarketListing> sorted = sortedListings();
        // Recorded now so the next tick does not rebuild right away.
        lastSyncSize = sorted.size();
        // Pulls the offset back if the list shrank. With 10 listings and 6 rows, the offset is
        // capped at 4.
        if (listingsScroll > Math.max(0, sorted.size() - maxRows)) {
            listingsScroll = Math.max(0, sorted.size() - maxRows);
        }
        // With no player, me is null and no row counts as the player's own, so no Cancel buttons
        // appear.
        UUID me = Minecraft.getInstance().player == null
            ? null : Minecraft.getInstance().player.getUUID();
        for (int i = 0; i < maxRows; i++) {
            int idx = listingsScroll + i;
            if (idx >= sorted.size()) break;
            MarketListing l = sorted.get(idx);
            int rowY = listTop + i * rowH;
            boolean mine = me != null && me.equals(l.sellerUuid());
            // The player's own listings show "YOU" in place of their name.
            String prefix = mine ? "YOU" : trim(l.sellerName(), 8);
            String itemName = simpleName(l.itemId());
            String line1 = prefix + ": " + l.count() + "x " + trim(itemName, 16);
            String line2 = l.pricePerItem() + " em ea (" + l.totalPrice() + " total) — " + l.chancePercent() + "%";
            // Own rows narrow their text by 56px to leave room for the 50px Cancel button.
            int textW = mine ? rw - 56 : rw;
            int color = mine ? 0x55FF55 : 0xFFFFFF;
            addRenderableWidget(new StringWidget(rx, rowY, textW, 10,
                Component.literal(line1).withColor(color), this.font));
            addRenderableWidget(new StringWidget(rx, rowY + 11, textW, 10,
                Component.literal(line2).withColor(0xCCCCCC), this.font));
            if (mine) {
                // Copied into a local so each button's lambda keeps its own listing's id.
                UUID listingId = l.id();
                addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> {
                    // The rebuild follows the send at once, so it shows whatever LISTINGS holds at
                    // that moment.
                    VillagerJobsNetworking.sendCancelMarketListing(listingId.toString());
                    rebuild();
                }).bounds(rx + rw - 50, rowY + 3, 50, 18).build());
            }
        }

        // Close button.
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
            .bounds(this.width / 2 - 30, this.height - 22, 60, 18).build());
    }

    /** Own listings first; within each group, newest first. */
    private List<MarketListing> sortedListings() {
        // The comparator needs the player's UUID; without a player, the cached order is kept.
        UUID me = Minecraft.getInstance().player == null
            ? null : Minecraft.getInstance().player.getUUID();
        // Sorts a copy, leaving the shared LISTINGS order untouched.
        List<MarketListing> sorted = new ArrayList<>(MarketplaceClient.LISTINGS);
        if (me != null) {
            sorted.sort((a, b) -> {
                boolean am = me.equals(a.sellerUuid());
                boolean bm = me.equals(b.sellerUuid());
                // When exactly one side is the player's, that side sorts first.
                if (am != bm) return am ? -1 : 1;
                // b before a sorts larger createdAtGameTime values first.
                return Long.compare(b.createdAtGameTime(), a.createdAtGameTime());
            });
        }
        return sorted;
    }

    /**
     * Reset first so a null selection or missing player leaves 0.
     */
    private void recomputeMaxAvailable() {
        maxAvailable = 0;
        if (selectedItem == null) return;
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) return;
        // Sums every container slot, not only the 36 shown in the grid.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack stack = p.getInventory().getItem(i);
            if (stack.is(selectedItem)) maxAvailable += stack.getCount();
        }
    }

    private void submitListing() {
        if (selectedItem == null || selectedItem == Items.AIR) return;
        // Unparseable text falls back to 1 for both fields.
        int count = parseIntOr(countField.getValue(), 1);
        int price = parseIntOr(priceField.getValue(), 1);
        // Clamped to the available amount and MAX_LISTING_COUNT, then raised to at least 1. Typing
        // 200 with 130 held gives 130, if the limit allows it.
        count = Math.max(1, Math.min(MarketplaceManager.MAX_LISTING_COUNT, Math.min(maxAvailable, count)));
        price = Math.max(1, Math.min(MarketplaceManager.MAX_PRICE_PER_ITEM, price));
        if (count <= 0) return;
        // Debug override. Send 0 if the field is blank or debug mode is off.
        int chanceOverride = 0;
        if (VillagerJobsConfig.get().debugMode
            && chanceOverrideField != null) {
            String raw = chanceOverrideField.getValue().trim();
            if (!raw.isEmpty()) {
                // Any non-blank text ends up in 1..100: "250" gives 100, and "abc" parses to 0 and
                // is raised to 1. 0 is sent only when the field is blank or absent.
                chanceOverride = Math.max(1, Math.min(100, parseIntOr(raw, 0)));
            }
        }
        // The registry key string is what the create request carries.
        String itemId = BuiltInRegistries.ITEM.getKey(selectedItem).toString();
        VillagerJobsNetworking.sendCreateMarketListing(itemId, count, price, chanceOverride);
        // Clearing the selection makes the rebuilt form show "(none)" and an empty count.
        selectedItem = null;
        rebuild();
    }

    private void refreshChancePreview() {
        // Guards against a tick before init has created the widgets.
        if (chancePreview == null) return;
        if (selectedItem == null) {
            chancePreview.setMessage(Component.literal("Chance: pick an item ↑")
                .withColor(0xAAAAAA));
            if (chanceExplain != null) chanceExplain.setMessage(Component.literal(""));
            return;
        }
        // A blank or invalid price is previewed as 1.
        int price = parseIntOr(priceField == null ? "1" : priceField.getValue(), 1);
        int chance = MarketplacePricing.computeChance(selectedItem, price);
        int fair = MarketplacePricing.fairPrice(selectedItem);
        int base = MarketplacePricing.baseChance(selectedItem);
        // Direct developer-style readout: chance + the inputs that produced it.
        int color = chance >= 40 ? 0x55FF55 : chance >= 15 ? 0xFFFF55 : 0xFF5555;
        chancePreview.setMessage(Component.literal("Chance: " + chance + "% per 3s")
            .withColor(color));
        chanceExplain.setMessage(Component.literal(
            "(fair " + fair + " em, base " + base + "%, your " + price + " em)")
            .withColor(0xAAAAAA));
    }

    /**
     * Catches every exception, including a null string, and returns dflt.
     */
    private static int parseIntOr(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    @Override public void tick() {
        super.tick();
        refreshChancePreview();
        // Listing updates that change the count trigger a full rebuild.
        if (MarketplaceClient.LISTINGS.size() != lastSyncSize) rebuild();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so clicks on fields and buttons never select a grid slot.
        if (super.mouseClicked(event, doubleClick)) return true;
        double mx = event.x();
        double my = event.y();
        // Inventory grid click → select that stack's item.
        if (mx >= INV_LEFT && mx < INV_LEFT + INV_COLS * SLOT
            && my >= INV_TOP && my < INV_TOP + INV_ROWS * SLOT) {
            // Integer division by slot size picks the cell. For example, x=45 and y=60 give col
            // (45-8)/18 = 2 and row (60-36)/18 = 1, which is slot 11.
            int col = (int) ((mx - INV_LEFT) / SLOT);
            int row = (int) ((my - INV_TOP) / SLOT);
            // Row 0 = hotbar indices 0..8, rows 1..3 = main storage indices 9..35.
            int slotIdx = invSlotForGrid(row, col);
            LocalPlayer p = Minecraft.getInstance().player;
            if (p != null && slotIdx >= 0 && slotIdx < p.getInventory().getContainerSize()) {
                ItemStack stack = p.getInventory().getItem(slotIdx);
                // Clicking an empty slot keeps the current selection and reports the click
                // unhandled.
                if (!stack.isEmpty()) {
                    selectedItem = stack.getItem();
                    rebuild();
                    return true;
                }
            }
        }
        return false;
    }

    /** Map a (row, col) on our 9×4 grid to a player inventory slot index. */
    private int invSlotForGrid(int row, int col) {
        // Row 0 = hotbar 0..8. Rows 1..3 = inventory indices 9..35 (main).
        if (row == 0) return col;                  // hotbar
        // The hotbar is shown as the top row. For example, row 3, col 8 gives 9 + 18 + 8 = 35.
        return 9 + (row - 1) * 9 + col;            // main inventory 9..35
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Uses the same row geometry as init (height - 30 - 36), so both compute the same maximum
        // scroll.
        int total = MarketplaceClient.LISTINGS.size();
        int rowH = 28;
        int maxRows = Math.max(1, (this.height - 30 - 36) / rowH);
        int maxScroll = Math.max(0, total - maxRows);
        // A positive vertical amount moves the view toward the top. The int cast truncates, so a
        // fractional wheel step such as 0.5 does not move it.
        int newScroll = Math.max(0, Math.min(maxScroll, listingsScroll - (int) verticalAmount));
        if (newScroll != listingsScroll) {
            listingsScroll = newScroll;
            rebuild();
        }
        // Returns true even when the offset did not change.
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        // 1) Full-screen background.
        extractor.fill(0, 0, this.width, this.height, 0xFF101010);
        // 2) Panel backgrounds.
        extractor.fill(INV_LEFT - 2, 34, INV_LEFT + INV_COLS * SLOT, INV_TOP + INV_ROWS * SLOT, 0xFF1A1A1A);
        // Painted before the widgets so labels and buttons draw over it.
        int rx = rightPanelX();
        extractor.fill(rx - 4, 16, this.width - 4, this.height - 26, 0xFF1A1A1A);

        // 3) Widgets (labels + fields + buttons).
        super.extractRenderState(extractor, mouseX, mouseY, delta);

        // 4) Inventory grid after widgets so item icons paint on top of the
        // panel background.
        LocalPlayer p = Minecraft.getInstance().player;
        // Without a player, the grid is not drawn; the panels and widgets still are.
        if (p == null) return;
        for (int row = 0; row < INV_ROWS; row++) {
            for (int col = 0; col < INV_COLS; col++) {
                int slotIdx = invSlotForGrid(row, col);
                // Skips any grid cell whose slot index falls outside the inventory.
                if (slotIdx < 0 || slotIdx >= p.getInventory().getContainerSize()) continue;
                int x = INV_LEFT + col * SLOT;
                int y = INV_TOP + row * SLOT;
                ItemStack stack = p.getInventory().getItem(slotIdx);
                // Every slot holding the selected item is highlighted, not just the one clicked.
                boolean highlight = !stack.isEmpty() && selectedItem != null && stack.is(selectedItem);
                // Fills one pixel less than the slot size, leaving a gap between cells.
                extractor.fill(x, y, x + SLOT - 1, y + SLOT - 1,
                    highlight ? 0xFF44AA44 : 0xFF333333);
                if (!stack.isEmpty()) extractor.item(stack, x + 1, y + 1);
            }
        }
    }

    private static String simpleName(String itemId) {
        try {
            // If parsing throws, the raw id string is shown instead of a display name.
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(itemId));
            return new ItemStack(item).getDisplayName().getString();
        } catch (Exception e) {
            return itemId;
        }
    }

    private static String trim(String s, int len) {
        if (s == null) return "";
        // Long text keeps len - 1 characters plus "..". For example, "Stonecutter" at 8 becomes
        // "Stonecu..".
        return s.length() > len ? s.substring(0, len - 1) + ".." : s;
    }

    /**
     * Fields such as the selection and scroll offset survive a rebuild, while field text is reset
     * by init.
     */
    private void rebuild() { this.clearWidgets(); this.init(); }

    /**
     * Returns to the screen that opened this one instead of closing to the game.
     */
    @Override
    public void onClose() { this.minecraft.setScreen(parent); }
}
