/*
 * Client-side shop screen with three tabs (items, enchantments, potions) in the left two-thirds
 * and a cart, receipt and info panel in the right third. Every interaction changes fields and then
 * calls rebuild, which clears the widgets and reruns init, so init is where registry lists are
 * reloaded, the search is reapplied and the labels and buttons for the current tab and selection
 * are created. The item and potion grids are not widgets: they are painted each frame in
 * extractRenderState and hit-tested in mouseClicked from scrollOffset and gridCols, while each
 * visible enchantment is a button made in init. Prices come from a base value passed through the
 * difficulty adjustment and a festival halving. Purchases add a line to a receipt capped at five
 * entries and send a request through VillagerJobsNetworking.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.combat.FestivalManager;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.difficulty.DifficultyClient;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Mayor's Trading Square — Minecraft-style single screen.
 * Left: items/enchantments/potions grid. Right: cart + checkout.
 */
public class MayorShopScreen extends Screen {
    /**
     * Screen shown again by onClose.
     */
    private final Screen parent;

    // Items tab
    private List<Item> allItems;
    /**
     * Search-matched subset of allItems; grid painting and click hit-testing both index into this
     * list, not into allItems.
     */
    private List<Item> filteredItems;
    /**
     * Null means nothing is in the cart, so the right panel shows the "Select an item" prompt.
     */
    private Item selectedItem = null;
    private int buyQuantity = 1;

    // Enchantments tab
    private List<EnchantmentEntry> allEnchantments;
    private List<EnchantmentEntry> filteredEnchantments;
    private EnchantmentEntry selectedEnchantment = null;
    /**
     * Set to 1 through 5 by the level buttons, but capped at the enchantment's maxLevel wherever
     * it is priced or sent.
     */
    private int selectedLevel = 1;

    // Potions tab
    private List<PotionShopEntry> allPotions;
    private List<PotionShopEntry> filteredPotions;
    private PotionShopEntry selectedPotion = null;
    private int potionBuyQuantity = 1;

    private EditBox searchField;
    private String searchQuery = "";
    private EditBox priceOverrideField;
    /**
     * Index of the first shown entry; on grid tabs it moves by whole rows of gridCols entries, on
     * the enchantment tab by one row per scroll step.
     */
    private int scrollOffset = 0;
    /**
     * Survives rebuilds because init never clears it, and holds at most the five most recent
     * purchases.
     */
    private final List<ReceiptLine> receipt = new ArrayList<>();
    private Tab currentTab = Tab.ITEMS;

    /**
     * Pixel size of one grid cell: a 16-pixel item icon plus a 1-pixel border on each side.
     */
    private static final int SLOT_SIZE = 18;
    private static final int GRID_TOP = 50;
    private static final int GRID_PADDING = 5;

    /**
     * Columns that fit left of the right panel, never fewer than 4; for example a width of 480
     * gives a panel at 320 and (320 - 10) / 18 = 17 columns.
     */
    private int gridCols() { return Math.max(4, (rightPanelX() - GRID_PADDING * 2) / SLOT_SIZE); }
    /**
     * Right panel starts two-thirds across the screen, and its width leaves a 3-pixel right
     * margin; at width 480 this is x 320 and width 157.
     */
    private int rightPanelX() { return this.width * 2 / 3; }
    private int rightPanelW() { return this.width - rightPanelX() - 3; }

    private enum Tab { ITEMS, ENCHANTMENTS, POTIONS }
    /**
     * name is the shown and searched label, and maxLevel caps the level that can be priced or
     * requested.
     */
    private record EnchantmentEntry(Identifier id, String name, int maxLevel) {}
    /**
     * cost is the base emerald cost before difficulty and festival adjustment, and potionRef is
     * kept to build the icon stacks with potion contents.
     */
    private record PotionShopEntry(String name, Identifier potionId, int cost, Item baseItem, Holder<Potion> potionRef) {}
    /**
     * cost is the line total (unit price times qty), not the unit price.
     */
    private record ReceiptLine(String name, int qty, int cost, Item item) {}

    public MayorShopScreen(Screen parent) {
        super(Component.literal("Mayor's Trading Square"));
        this.parent = parent;
    }

    /**
     * Rebuilds the whole screen from fields on each call, so the order matters: lists and filters
     * first, then the top bar, the tab-specific bottom row, the right panel from the current
     * selection, and finally the enchantment rows.
     */
    @Override
    protected void init() {
        // Load all items
        allItems = new ArrayList<>();
        // Reloaded on every rebuild, so the lists match the registries each time the screen is
        // laid out.
        for (Item item : BuiltInRegistries.ITEM) allItems.add(item);
        filteredItems = new ArrayList<>(allItems);

        // Load all enchantments
        allEnchantments = new ArrayList<>();
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            // Enchantments come from the world's registry access, so without a loaded level this
            // list and the potion list stay empty.
            Registry<Enchantment> enchReg = client.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            enchReg.stream().forEach(ench -> {
                var keyOpt = enchReg.getResourceKey(ench);
                if (keyOpt.isPresent()) {
                    var id = keyOpt.get().identifier();
                    String displayName = ench.description().getString();
                    // A description that is empty or still begins with the translation-key prefix
                    // falls back to a title-cased path, e.g. "fire_aspect" becomes "Fire Aspect".
                    if (displayName == null || displayName.isEmpty() || displayName.startsWith("enchantment.")) {
                        displayName = id.getPath().replace("_", " ");
                        String[] words = displayName.split(" ");
                        StringBuilder sb = new StringBuilder();
                        for (String w : words) if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(" ");
                        displayName = sb.toString().trim();
                    }
                    allEnchantments.add(new EnchantmentEntry(id, displayName, ench.getMaxLevel()));
                }
            });
        }
        filteredEnchantments = new ArrayList<>(allEnchantments);

        // Load all potions
        allPotions = new ArrayList<>();
        if (client.level != null) {
            Registry<Potion> potionReg = client.level.registryAccess().lookupOrThrow(Registries.POTION);
            potionReg.stream().forEach(potion -> {
                Identifier id = potionReg.getKey(potion);
                String path = id.getPath();
                // The four base brews are left out of the shop.
                if (path.equals("water") || path.equals("mundane") || path.equals("thick") || path.equals("awkward")) return;
                String displayName = path.replace("_", " ");
                String[] words = displayName.split(" ");
                StringBuilder sb = new StringBuilder();
                for (String w : words) if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(" ");
                displayName = sb.toString().trim();
                int cost = 1;
                // Cost tiers by id prefix: "strong_" costs 3, "long_" costs 2, any other costs 1.
                if (path.startsWith("strong_")) cost = 3;
                else if (path.startsWith("long_")) cost = 2;
                var holder = potionReg.wrapAsHolder(potion);
                // Each potion yields four entries sharing one id; splash and lingering add 1 to
                // the cost, so "strong_healing" gives Potion 3, Splash 4, Lingering 4 and Arrow 3.
                allPotions.add(new PotionShopEntry("Potion: " + displayName, id, cost, Items.POTION, holder));
                allPotions.add(new PotionShopEntry("Splash: " + displayName, id, cost + 1, Items.SPLASH_POTION, holder));
                allPotions.add(new PotionShopEntry("Lingering: " + displayName, id, cost + 1, Items.LINGERING_POTION, holder));
                allPotions.add(new PotionShopEntry("Arrow: " + displayName, id, cost, Items.TIPPED_ARROW, holder));
            });
        }
        filteredPotions = new ArrayList<>(allPotions);

        int rx = rightPanelX();
        int rw = rightPanelW();

        // === TOP: Title, then Tabs + Search ===
        addRenderableWidget(new StringWidget(0, 2, this.width, 12,
                Component.literal("Mayor's Trading Square"), this.font));

        // Tab buttons below the title
        addRenderableWidget(Button.builder(Component.literal("Items"), btn -> {
            // Offsets, selections and the search belong to one list, so they are reset before
            // rebuilding for the new tab.
            currentTab = Tab.ITEMS; scrollOffset = 0; selectedItem = null; searchQuery = ""; rebuild();
        }).bounds(5, 18, 45, 16).build());
        addRenderableWidget(Button.builder(Component.literal("Enchant"), btn -> {
            currentTab = Tab.ENCHANTMENTS; scrollOffset = 0; selectedEnchantment = null; searchQuery = ""; rebuild();
        }).bounds(54, 18, 50, 16).build());
        addRenderableWidget(Button.builder(Component.literal("Potions"), btn -> {
            currentTab = Tab.POTIONS; scrollOffset = 0; selectedPotion = null; searchQuery = ""; rebuild();
        }).bounds(108, 18, 50, 16).build());
        addRenderableWidget(Button.builder(Component.literal("Sell"), btn -> {
            // Passes this screen as the parent, so leaving the sell screen can return here.
            this.minecraft.setScreen(new SellMarketScreen(this));
        }).bounds(162, 18, 36, 16).build());

        // Search field next to tabs. A rebuild keeps the query and filters the fresh lists by it
        // again; the value is set before the responder so that restoring it does not rebuild.
        searchField = new EditBox(this.font, 202, 18, rx - 208, 16, Component.literal(""));
        searchField.setValue(searchQuery);
        applySearch(searchQuery);
        searchField.setResponder(this::onSearchChanged);
        searchField.setHint(Component.literal("Search..."));
        addRenderableWidget(searchField);

        // Festival banner (only when active)
        if (FestivalManager.isFestivalActive()) {
            // Uses the same check as the price helpers, so the banner is shown exactly when prices
            // are being halved.
            addRenderableWidget(new StringWidget(0, 35, this.width,
                    10, Component.literal(">>> 50% OFF FESTIVAL! <<<"), this.font));
        }

        // === BOTTOM ROW: Quantity + Buy + Close ===
        int btnY = this.height - 22;

        // The bottom row depends on the tab; the quantity and level buttons only set a field and
        // rebuild so the right panel shows the new total.
        if (currentTab == Tab.ITEMS) {
            addRenderableWidget(Button.builder(Component.literal("x1"), btn -> { buyQuantity = 1; rebuild(); }).bounds(5, btnY, 22, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x8"), btn -> { buyQuantity = 8; rebuild(); }).bounds(29, btnY, 22, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x16"), btn -> { buyQuantity = 16; rebuild(); }).bounds(53, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x32"), btn -> { buyQuantity = 32; rebuild(); }).bounds(81, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x64"), btn -> { buyQuantity = 64; rebuild(); }).bounds(109, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Buy"), btn -> buySelectedItem()).bounds(140, btnY, 50, 18).build());
        } else if (currentTab == Tab.ENCHANTMENTS) {
            addRenderableWidget(Button.builder(Component.literal("Lv1"), btn -> { selectedLevel = 1; rebuild(); }).bounds(5, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Lv2"), btn -> { selectedLevel = 2; rebuild(); }).bounds(33, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Lv3"), btn -> { selectedLevel = 3; rebuild(); }).bounds(61, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Lv4"), btn -> { selectedLevel = 4; rebuild(); }).bounds(89, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Lv5"), btn -> { selectedLevel = 5; rebuild(); }).bounds(117, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Enchant"), btn -> enchantHeldItem()).bounds(148, btnY, 50, 18).build());
        } else if (currentTab == Tab.POTIONS) {
            addRenderableWidget(Button.builder(Component.literal("x1"), btn -> { potionBuyQuantity = 1; rebuild(); }).bounds(5, btnY, 22, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x4"), btn -> { potionBuyQuantity = 4; rebuild(); }).bounds(29, btnY, 22, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x8"), btn -> { potionBuyQuantity = 8; rebuild(); }).bounds(53, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x16"), btn -> { potionBuyQuantity = 16; rebuild(); }).bounds(81, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("x32"), btn -> { potionBuyQuantity = 32; rebuild(); }).bounds(109, btnY, 26, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Buy"), btn -> buySelectedPotion()).bounds(140, btnY, 50, 18).build());
        }
        // Centred under the right panel: rx + rw / 2 - 25 puts the 50-pixel button's middle at the
        // panel's middle.
        addRenderableWidget(Button.builder(Component.literal("Close"), btn -> onClose()).bounds(rx + rw / 2 - 25, this.height - 22, 50, 18).build());

        // === RIGHT PANEL: Cart + Receipt + Mayor ===
        int ry = 18;

        // The cart section shows the selection of the current tab only; other tabs' selections are
        // kept but hidden.
        if (currentTab == Tab.ITEMS && selectedItem != null) {
            int price = getItemPrice(selectedItem);
            int total = price * buyQuantity;
            String name = new ItemStack(selectedItem).getDisplayName().getString();
            // Names over 18 characters are cut to 17 plus "..", giving 19 characters in all.
            if (name.length() > 18) name = name.substring(0, 17) + "..";
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal(name), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal(price + " em each"), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("x" + buyQuantity + " = " + total + " em"), this.font));
            ry += 14;
            // Debug: inline price override (only when debug mode is on)
            if (VillagerJobsConfig.get().debugMode) {
                addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("DEBUG: Set price").withColor(0xFFAA00), this.font));
                ry += 11;
                // Leaves 56 pixels for the two 26-pixel buttons and their gaps, but never goes
                // below 36; with rw 157 the field is 101 wide.
                int fieldW = Math.max(36, rw - 56);
                priceOverrideField = new EditBox(this.font, rx, ry, fieldW, 14, Component.literal(""));
                // Seven characters at most, so the entered price stays within int range when
                // parsed.
                priceOverrideField.setMaxLength(7);
                // Overrides are keyed by the item's full registry id string.
                String itemKey = BuiltInRegistries.ITEM.getKey(selectedItem).toString();
                Integer existing = VillagerJobsConfig.get().shopPriceOverrides.get(itemKey);
                // Prefilled with the saved override if there is one, otherwise with the price
                // currently shown.
                priceOverrideField.setValue(existing != null ? String.valueOf(existing) : String.valueOf(price));
                addRenderableWidget(priceOverrideField);
                addRenderableWidget(Button.builder(Component.literal("Set"), b -> applyPriceOverride())
                        .bounds(rx + fieldW + 2, ry - 1, 26, 16).build());
                addRenderableWidget(Button.builder(Component.literal("Reset"), b -> clearPriceOverride())
                        .bounds(rx + fieldW + 30, ry - 1, 26, 16).build());
                ry += 18;
            }
        } else if (currentTab == Tab.ENCHANTMENTS && selectedEnchantment != null) {
            // The cap is applied here as well as when buying, e.g. Lv5 on an enchantment with max
            // 3 is shown and priced as level 3.
            int level = Math.min(selectedLevel, selectedEnchantment.maxLevel);
            int price = getEnchantPrice(level);
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal(selectedEnchantment.name), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("Lv " + level + " / Max " + selectedEnchantment.maxLevel), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal(price + " emeralds"), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("Hold item in hand!"), this.font));
            ry += 14;
        } else if (currentTab == Tab.POTIONS && selectedPotion != null) {
            // Maps the base item to a label; any base item not listed reads as "Potion".
            String type = selectedPotion.baseItem == Items.SPLASH_POTION ? "Splash" : selectedPotion.baseItem == Items.LINGERING_POTION ? "Lingering" : selectedPotion.baseItem == Items.TIPPED_ARROW ? "Tipped Arrow" : "Potion";
            int price = getPotionPrice(selectedPotion);
            int total = price * potionBuyQuantity;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal(selectedPotion.name), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("Type: " + type), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal(price + " em each"), this.font));
            ry += 12;
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("x" + potionBuyQuantity + " = " + total + " em"), this.font));
            ry += 14;
        } else {
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("Select an item"), this.font));
            ry += 14;
        }

        // Receipt — show all lines, compact
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("-- Receipt --"), this.font));
        ry += 12;
        // The receipt is listed in the order it was added, oldest first.
        if (receipt.isEmpty()) {
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("No purchases yet"), this.font));
            ry += 12;
        } else {
            int totalSpent = 0;
            for (ReceiptLine r : receipt) {
                String rn = r.name;
                // Receipt names are cut more tightly than the cart name, to 13 characters plus
                // "..", leaving room for the quantity and cost on the same line.
                if (rn.length() > 14) rn = rn.substring(0, 13) + "..";
                addRenderableWidget(new StringWidget(rx + 2, ry, rw - 4, 10, Component.literal(rn + " x" + r.qty + " " + r.cost + "em"), this.font));
                // The total adds up only the lines still kept, so it drops older purchases once
                // the receipt is trimmed.
                totalSpent += r.cost;
                ry += 11;
            }
            addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("Total: " + totalSpent + " em"), this.font));
            ry += 14;
        }

        // Mayor info
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("-- The Mayor --"), this.font));
        ry += 12;
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("The village mayor"), this.font));
        ry += 10;
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("runs this trading"), this.font));
        ry += 10;
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("square. Buy items,"), this.font));
        ry += 10;
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("enchant gear, and"), this.font));
        ry += 10;
        addRenderableWidget(new StringWidget(rx, ry, rw, 10, Component.literal("support the village!"), this.font));

        // Enchantment list on left side
        if (currentTab == Tab.ENCHANTMENTS) {
            // Each enchantment row is 16 pixels high in the space below GRID_TOP minus 30 for the
            // bottom row; a height of 270 gives 190 / 16 = 11 rows.
            int visibleRows = (this.height - GRID_TOP - 30) / 16;
            for (int i = 0; i < visibleRows; i++) {
                int idx = scrollOffset + i;
                if (idx >= filteredEnchantments.size()) break;
                EnchantmentEntry entry = filteredEnchantments.get(idx);
                // The selected entry is marked with a "> " prefix because these rows are buttons
                // with no highlight fill.
                boolean sel = entry.equals(selectedEnchantment);
                // idx is captured per row and read at click time; the list matches because every
                // search change and every scroll on this tab rebuilds the rows.
                addRenderableWidget(Button.builder(Component.literal((sel ? "> " : "") + entry.name + " (Max " + entry.maxLevel + ")"),
                    btn -> { selectedEnchantment = filteredEnchantments.get(idx); rebuild(); })
                    .bounds(5, GRID_TOP + i * 16, rx - 10, 15).build());
            }
        }
    }

    /**
     * All screen state lives in fields, so clearing and re-running init redraws the layout without
     * losing selections, quantities, the search text or the receipt.
     */
    private void rebuild() { clearWidgets(); init(); }

    /**
     * Scrolling goes back to the top because old offsets may be past the end of the new filtered
     * list.
     */
    private void onSearchChanged(String query) {
        searchQuery = query;
        applySearch(query);
        scrollOffset = 0;
        // The items grid reads filteredItems each frame and needs no rebuild; the enchantment rows
        // are widgets and must be recreated, and the potion tab is rebuilt as well.
        if (currentTab == Tab.ENCHANTMENTS || currentTab == Tab.POTIONS) rebuild();
    }

    /**
     * Filters only the list of the current tab, matching case-insensitively on either the shown
     * name or the registry id string; an empty or null query copies the full list.
     */
    private void applySearch(String query) {
        String lower = (query == null || query.isEmpty()) ? "" : query.toLowerCase();
        if (currentTab == Tab.ITEMS) {
            filteredItems = lower.isEmpty() ? new ArrayList<>(allItems) : allItems.stream()
                .filter(item -> new ItemStack(item).getDisplayName().getString().toLowerCase().contains(lower) ||
                    BuiltInRegistries.ITEM.getKey(item).toString().toLowerCase().contains(lower))
                .collect(Collectors.toList());
        } else if (currentTab == Tab.ENCHANTMENTS) {
            filteredEnchantments = lower.isEmpty() ? new ArrayList<>(allEnchantments) : allEnchantments.stream()
                .filter(e -> e.name.toLowerCase().contains(lower) || e.id.toString().toLowerCase().contains(lower))
                .collect(Collectors.toList());
        } else if (currentTab == Tab.POTIONS) {
            filteredPotions = lower.isEmpty() ? new ArrayList<>(allPotions) : allPotions.stream()
                .filter(p -> p.name.toLowerCase().contains(lower) || p.potionId.toString().toLowerCase().contains(lower))
                .collect(Collectors.toList());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        // Entry count of the list on the current tab, used to find the furthest allowed offset.
        int total = switch (currentTab) {
            case ITEMS -> filteredItems.size();
            case ENCHANTMENTS -> filteredEnchantments.size();
            case POTIONS -> filteredPotions.size();
        };
        int cols = gridCols();
        boolean isGrid = currentTab == Tab.ITEMS || currentTab == Tab.POTIONS;
        // A grid page is visible rows times columns, while the enchantment list shows one entry
        // per row using the same row formula as init.
        int perPage = isGrid ? getVisibleRows() * cols : (this.height - GRID_TOP - 30) / 16;
        int maxScroll = Math.max(0, total - perPage);
        int step = isGrid ? cols : 1;
        // Scrolling up (positive amountY) moves the offset back; e.g. 17 columns, 10 rows and 1000
        // items allow offsets from 0 to 830, and one notch up from 34 gives 17.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) amountY * step));
        // Only the enchantment rows are widgets, so only that tab needs a rebuild; the grids pick
        // up the new offset on the next frame.
        if (currentTab == Tab.ENCHANTMENTS) rebuild();
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so buttons and text fields take priority over the painted
        // grid.
        if (super.mouseClicked(event, doubleClick)) return true;
        double mx = event.x(), my = event.y();
        int cols = gridCols();
        int gridBottom = GRID_TOP + getVisibleRows() * SLOT_SIZE;
        // Hit-test limited to the painted grid area: the column span from the padding and the row
        // span from GRID_TOP down to the last visible row.
        if ((currentTab == Tab.ITEMS || currentTab == Tab.POTIONS) && mx >= GRID_PADDING && mx < GRID_PADDING + cols * SLOT_SIZE && my >= GRID_TOP && my < gridBottom) {
            int col = (int)((mx - GRID_PADDING) / SLOT_SIZE);
            int row = (int)((my - GRID_TOP) / SLOT_SIZE);
            if (col >= 0 && col < cols) {
                // Grid cell to list index: with offset 17, row 1, column 2 and 17 columns the
                // index is 17 + 17 + 2 = 36.
                int idx = scrollOffset + row * cols + col;
                if (currentTab == Tab.ITEMS && idx >= 0 && idx < filteredItems.size()) {
                    selectedItem = filteredItems.get(idx);
                    rebuild();
                    return true;
                } else if (currentTab == Tab.POTIONS && idx >= 0 && idx < filteredPotions.size()) {
                    selectedPotion = filteredPotions.get(idx);
                    rebuild();
                    return true;
                }
            }
        }
        // Returning false lets clicks outside widgets and grid cells fall through unhandled.
        return false;
    }

    private void applyPriceOverride() {
        // The field exists only while debug mode shows the override row for a selected item.
        if (selectedItem == null || priceOverrideField == null) return;
        int newPrice;
        try {
            newPrice = Integer.parseInt(priceOverrideField.getValue().trim());
        } catch (Exception e) { return; }
        // Zero and negative entries are raised to 1.
        if (newPrice < 1) newPrice = 1;
        String key = BuiltInRegistries.ITEM.getKey(selectedItem).toString();
        VillagerJobsConfig.get().shopPriceOverrides.put(key, newPrice);
        // Saved at once so the override outlasts this screen; the rebuild then redraws the cart
        // and refills the field.
        VillagerJobsConfig.save();
        rebuild();
    }

    private void clearPriceOverride() {
        if (selectedItem == null) return;
        String key = BuiltInRegistries.ITEM.getKey(selectedItem).toString();
        // Removing the key clears the override, and the rebuild refills the field with the price
        // computed without it.
        VillagerJobsConfig.get().shopPriceOverrides.remove(key);
        VillagerJobsConfig.save();
        rebuild();
    }

    private void buySelectedItem() {
        if (selectedItem != null) {
            int price = getItemPrice(selectedItem);
            int totalCost = price * buyQuantity;
            // The line is recorded on the client using the client-computed price when the request
            // is sent.
            receipt.add(new ReceiptLine(new ItemStack(selectedItem).getDisplayName().getString(), buyQuantity, totalCost, selectedItem));
            // Keeps only the five newest lines by dropping the oldest.
            if (receipt.size() > 5) receipt.removeFirst();
            // Send buy request to server
            VillagerJobsNetworking.sendMayorShopBuy(
                BuiltInRegistries.ITEM.getKey(selectedItem).toString(), buyQuantity);
            rebuild();
        }
    }

    private void enchantHeldItem() {
        if (selectedEnchantment != null) {
            // The same level cap as in the cart panel, so the level sent and charged matches the
            // one shown.
            int level = Math.min(selectedLevel, selectedEnchantment.maxLevel);
            int price = getEnchantPrice(level);
            // An enchantment is recorded as a single enchanted-book line with quantity 1.
            receipt.add(new ReceiptLine(selectedEnchantment.name + " Lv" + level, 1, price, Items.ENCHANTED_BOOK));
            if (receipt.size() > 5) receipt.removeFirst();
            // Only the enchantment id and the capped level are sent; the panel tells the player to
            // hold the item to enchant.
            VillagerJobsNetworking.sendMayorShopEnchant(selectedEnchantment.id.toString(), level);
            rebuild();
        }
    }

    private void buySelectedPotion() {
        if (selectedPotion != null) {
            int price = getPotionPrice(selectedPotion);
            int total = price * potionBuyQuantity;
            receipt.add(new ReceiptLine(selectedPotion.name + " x" + potionBuyQuantity, potionBuyQuantity, total, selectedPotion.baseItem));
            if (receipt.size() > 5) receipt.removeFirst();
            // Send potion buy request to server
            VillagerJobsNetworking.sendMayorShopBuyPotion(
                selectedPotion.potionId.toString(),
                BuiltInRegistries.ITEM.getKey(selectedPotion.baseItem).toString(),
                selectedPotion.cost, potionBuyQuantity);
            rebuild();
        }
    }

    /**
     * Base price from MayorPricing, then the difficulty adjustment, then halving during a
     * festival.
     */
    private int getItemPrice(Item item) {
        int base = MayorPricing.getPrice(item);
        int afterMode = DifficultyClient.applyDifficulty(base);
        // Halving rounds down with a floor of 1, so 7 becomes 3 and 1 becomes 1 rather than 0.
        return FestivalManager.isFestivalActive() ? Math.max(1, afterMode / 2) : afterMode;
    }
    private int getEnchantPrice(int level) {
        // Fixed base costs for levels 1 to 5; the default case (5 per level) is reached only for a
        // level outside 1 to 5, which happens only when an enchantment's maxLevel is below 1.
        int base = switch (level) { case 1 -> 5; case 2 -> 15; case 3 -> 30; case 4 -> 50; case 5 -> 80; default -> 5 * level; };
        int afterMode = DifficultyClient.applyDifficulty(base);
        return FestivalManager.isFestivalActive() ? Math.max(1, afterMode / 2) : afterMode;
    }
    /** Build a display ItemStack with potion contents set. */
    private ItemStack makePotionStack(Item base, Holder<Potion> potion) {
        // Built fresh for each cell on every frame, because the icon must carry the potion
        // contents to show the right tint.
        ItemStack stack = new ItemStack(base);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    private int getPotionPrice(PotionShopEntry entry) {
        // Starts from the entry's tier cost instead of a MayorPricing lookup, then applies the
        // same difficulty and festival steps as items.
        int afterMode = DifficultyClient.applyDifficulty(entry.cost);
        return FestivalManager.isFestivalActive() ? Math.max(1, afterMode / 2) : afterMode;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Opaque full-screen backdrop, with a lighter panel behind the right column that stops
        // above the bottom button row.
        g.fill(0, 0, this.width, this.height, 0xFF101010);
        int rx = rightPanelX(), rw = rightPanelW();
        g.fill(rx - 2, 15, rx + rw, this.height - 25, 0xFF1A1A1A);

        // Render all widgets (buttons, fields, labels) before the grids
        super.extractRenderState(g, mouseX, mouseY, delta);

        // Item grid rendering
        if (currentTab == Tab.ITEMS) {
            int cols = gridCols();
            int visibleRows = getVisibleRows();
            for (int row = 0; row < visibleRows; row++) {
                for (int col = 0; col < cols; col++) {
                    int idx = scrollOffset + row * cols + col;
                    // Stops the current row; later rows also stop at once because their indices
                    // are larger still.
                    if (idx >= filteredItems.size()) break;
                    Item item = filteredItems.get(idx);
                    int x = GRID_PADDING + col * SLOT_SIZE;
                    int y = GRID_TOP + row * SLOT_SIZE;
                    boolean sel = item == selectedItem;
                    // A cell is filled one pixel short of SLOT_SIZE to leave a gap between cells;
                    // the selected item turns green.
                    g.fill(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, sel ? 0xFF44AA44 : 0xFF333333);
                    g.item(new ItemStack(item), x + 1, y + 1);
                }
            }
        }
        // Potion grid rendering
        if (currentTab == Tab.POTIONS) {
            int cols = gridCols();
            int visibleRows = getVisibleRows();
            for (int row = 0; row < visibleRows; row++) {
                for (int col = 0; col < cols; col++) {
                    int idx = scrollOffset + row * cols + col;
                    if (idx >= filteredPotions.size()) break;
                    PotionShopEntry entry = filteredPotions.get(idx);
                    int x = GRID_PADDING + col * SLOT_SIZE;
                    int y = GRID_TOP + row * SLOT_SIZE;
                    // Records compare by all components, so only the exact variant (same name,
                    // cost and base item) is highlighted, not its siblings of the same potion.
                    boolean sel = entry.equals(selectedPotion);
                    g.fill(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, sel ? 0xFF44AA44 : 0xFF333344);
                    g.item(makePotionStack(entry.baseItem, entry.potionRef), x + 1, y + 1);
                }
            }
            // Show selected potion icon at top
            if (selectedPotion != null) {
                // The selected potion's icon is also drawn centred at the top of the right panel.
                g.item(makePotionStack(selectedPotion.baseItem, selectedPotion.potionRef), rx + rw / 2 - 8, 16);
            }
        }
    }

    /**
     * Grid rows that fit below GRID_TOP while leaving 28 pixels for the bottom row; a height of
     * 270 gives 192 / 18 = 10 rows.
     */
    private int getVisibleRows() { return (this.height - GRID_TOP - 28) / SLOT_SIZE; }
    /**
     * Closing goes back to the parent screen instead of leaving all screens.
     */
    @Override
    public void onClose() { this.minecraft.setScreen(this.parent); }
}
