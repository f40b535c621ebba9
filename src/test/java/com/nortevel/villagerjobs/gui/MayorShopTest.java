/*
 * Exercises the mayor shop screen against a live server: each test starts a world, answers the
 * difficulty prompt, places a mayor desk and uses it to open the shop, then clicks grid slots,
 * tabs and buttons and checks widget texts, the player's overlay messages and the inventory. The
 * helpers use the server, player and client fields that openShop fills, so openShop runs first in
 * each test. Some requests go through the networking calls directly, to see what the server does
 * with requests the screen would not make. The after-each hook waits out any festival and resets
 * the config.
 */
package com.nortevel.villagerjobs.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.block.ModBlocks;
import com.nortevel.villagerjobs.combat.FestivalManager;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Comparator;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MayorShopTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    ServerPlayer player;
    final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void stop() {
        // The festival is shared by every server in this JVM: let it run out.
        while (FestivalManager.isFestivalActive()) {
            server.tickServer();
        }
        server.stop();
        // Config changes such as debug mode are undone so the next test starts from defaults.
        VillagerJobsConfig.resetToDefaults();
    }

    /** A new world whose first player picks {@code mode} on the prompt, then opens the shop at a mayor desk. */
    private void openShop(String mode) {
        server = Start.server(dir);
        player = Start.join(server, "Shopper");
        mc.click(mc.findWidget(mode));
        // Any running festival is ticked out so prices start without the festival halving; the
        // first test then starts one itself.
        while (FestivalManager.isFestivalActive()) {
            server.tickServer();
        }
        BlockPos desk = new BlockPos(2, 64, 0);
        // A mayor desk is placed two blocks from the origin; using it opens the shop screen, which
        // the next lines check.
        server.overworld().setBlock(desk, ModBlocks.MAYOR_DESK.defaultBlockState(), 3);
        mc.useBlock(desk);
        assertInstanceOf(MayorShopScreen.class, mc.screen);
    }

    /** Clicks the search box and types; the enchantment and potion lists rebuild after each key. */
    private void search(String text) {
        mc.click(240, 26);
        mc.type(text);
    }

    private void click(String text) {
        AbstractWidget widget = mc.findWidget(text);
        assertNotNull(widget, text);
        mc.click(widget);
    }

    private int count(Item item) {
        // Counts only the first 36 slots, the main inventory and hotbar, summing the stack sizes
        // of those that hold the item.
        return IntStream.range(0, 36).map(i -> player.getInventory().getItem(i).is(item) ? player.getInventory().getItem(i).getCount() : 0).sum();
    }

    private String overlay() {
        // The text of the newest overlay message the server sent to the player.
        return player.overlayMessages.getLast().getString();
    }

    @Test
    void boughtItemCostsTheShownPriceAfterDifficultyThenFestival() {
        openShop("Hard");
        Start.command(player, "/villagerjobs festival start");
        search("diamond_ore");
        // (6, 51) is the first slot of the item grid; after the search it holds diamond ore.
        mc.click(6, 51);
        // x8 sets the quantity to eight; the widgets below show the price per item and for all
        // eight.
        click("x8");
        // Diamond ore is priced 30; Hard makes it 45 and the festival halves that to 22 (halving first would give 23).
        assertNotNull(mc.findWidget("22 em each"));
        assertNotNull(mc.findWidget("x8 = 176 em"));
        // 100 emeralds in two stacks are short of 176, so the buy is refused and every emerald is
        // still there.
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, 64));
        player.getInventory().setItem(10, new ItemStack(Items.EMERALD, 36));
        click("Buy");
        assertEquals("Not enough emeralds! Need 176 (50% Festival!)", overlay());
        assertEquals(100, count(Items.EMERALD));

        // A third stack makes 200; paying 176 leaves 24.
        player.getInventory().setItem(11, new ItemStack(Items.EMERALD, 100));
        click("Buy");
        assertEquals("Purchased Diamond Ore x8 for 176 em (50% Festival!)", overlay());
        assertEquals(24, count(Items.EMERALD));
        assertEquals(8, count(Items.DIAMOND_ORE));
        // Tools do not stack: eight swords come one by one, into the inventory or, where it is full, at the player's feet.
        player.getInventory().setItem(12, new ItemStack(Items.EMERALD, 64));
        // With 24 + 64 = 88 emeralds, exactly the price below, and every other slot of the first
        // 36 full of stone, the swords can go only into slots the payment frees or onto the
        // ground.
        IntStream.range(0, 36).filter(i -> player.getInventory().getItem(i).isEmpty()).forEach(i -> player.getInventory().setItem(i, new ItemStack(Items.STONE, 64)));
        // Sent through the networking call rather than the screen; eight swords for 88 is 11 each.
        VillagerJobsNetworking.sendMayorShopBuy("minecraft:iron_sword", 8);
        assertEquals("Purchased Iron Sword x8 for 88 em (50% Festival!)", overlay());
        // Looks in the first 36 slots and at item entities within a block of the player, and
        // expects eight sword stacks of one each.
        assertEquals(Collections.nCopies(8, 1), Stream.concat(IntStream.range(0, 36).mapToObj(player.getInventory()::getItem),
                player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1), e -> true).stream().map(ItemEntity::getItem))
                .filter(s -> s.is(Items.IRON_SWORD)).map(ItemStack::getCount).toList());
        // The receipt lists every request sent, but only the last five.
        for (int i = 0; i < 4; i++) {
            click("Buy");
        }
        // Six diamond ore Buy clicks were made in all (one refused, one paid, four with no
        // emeralds left), and only five receipt lines remain.
        assertEquals(5, mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("[Diamond Ore] x8 176em")).count());
    }

    @Test
    void oneScrollNotchMovesTheItemGridOneRow() {
        openShop("Medium");
        // (6, 69) is the first slot of the grid's second row, 18 pixels below the first; the full
        // list of widget texts records what that selection shows.
        mc.click(6, 51 + 18);
        List<String> secondRow = texts();
        mc.click(6, 51);
        assertNotEquals(secondRow, texts());
        // One notch down (amount -1) over the grid; afterwards the first slot selects what the
        // second row's first slot did.
        mc.scroll(6, 51, -1);
        mc.click(6, 51);
        assertEquals(secondRow, texts());
    }

    /**
     * Every child widget's message in order, so comparing two lists compares what the screen shows
     * for two selections.
     */
    private List<String> texts() {
        return mc.screen.children().stream().map(w -> w.getMessage().getString()).toList();
    }

    @Test
    void enchantingPutsTheClampedLevelOnTheHeldItem() {
        openShop("Medium");
        click("Enchant");
        search("fire");
        // The search narrows the enchantment list to two entries, each labelled with its maximum
        // level.
        assertEquals(List.of("Fire Protection (Max 4)", "Fire Aspect (Max 2)"), texts().stream().filter(t -> t.contains("(Max ")).toList());
        click("Fire Aspect (Max 2)");
        click("Lv2");
        // The > prefix marks the selected enchantment.
        assertNotNull(mc.findWidget("> Fire Aspect (Max 2)"));
        // The tab clears the search and the selection.
        click("Enchant");
        search("unbreak");
        click("Unbreaking (Max 3)");
        // Lv5 is above Unbreaking's maximum of 3, so the level shown is clamped to 3 and priced at
        // 30 emeralds.
        click("Lv5");
        assertNotNull(mc.findWidget("> Unbreaking (Max 3)"));
        assertNotNull(mc.findWidget("Lv 3 / Max 3"));
        assertNotNull(mc.findWidget("30 emeralds"));
        // 29 emeralds, one short of the 30 needed.
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, 29));
        // The Enchant button in the bottom row (the tab above has the same name).
        AbstractWidget enchant = mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Enchant"))
                .max(Comparator.comparingInt(AbstractWidget::getY)).orElseThrow();
        mc.click(enchant);
        // The empty hand is reported even though the emeralds are also short, so the hand is
        // checked first.
        assertEquals("Hold an item in your main hand to enchant!", overlay());
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        mc.click(enchant);
        // The refusal takes nothing: all 29 emeralds remain.
        assertEquals("Not enough emeralds! Need 30", overlay());
        assertEquals(29, count(Items.EMERALD));

        player.getInventory().setItem(10, new ItemStack(Items.EMERALD, 1));
        mc.click(enchant);
        // With 30 emeralds all are spent, and the sword gets Unbreaking at the clamped level 3.
        assertEquals("Enchanted with Unbreaking 3!", overlay());
        assertEquals(0, count(Items.EMERALD));
        // The enchantment is looked up in the server's registry so the sword's level can be read.
        var unbreaking = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(Identifier.withDefaultNamespace("unbreaking")).orElseThrow();
        assertEquals(3, EnchantmentHelper.getItemEnchantmentLevel(unbreaking, sword));

        // An id not in the registry gets its own refusal message.
        VillagerJobsNetworking.sendMayorShopEnchant("minecraft:no_such_enchantment", 1);
        assertEquals("Unknown enchantment!", overlay());
    }

    @Test
    void potionsComeOnePerSlotAndArrowsInOneStack() {
        openShop("Medium");
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, 64));
        click("Potions");
        search("heal");
        // Each potion is offered as potion, splash, lingering and arrow: healing and strong healing fill eight slots, the ninth is empty.
        mc.click(6 + 18 * 7, 51);
        assertNotNull(mc.findWidget("Arrow: Strong Healing"));
        mc.click(6 + 18 * 8, 51);
        assertNotNull(mc.findWidget("Arrow: Strong Healing"));
        click("Potions");
        search("strong_swiftness");
        // Strong potions cost 3, splash 1 more; the selected slot is marked.
        mc.click(6 + 18, 51);
        // (23, 50) lies in the selected slot and (5, 50) in the first one; they are painted in
        // different colours.
        assertEquals(0xFF44AA44, mc.paint().image().getRGB(5 + 18, 50));
        assertEquals(0xFF333344, mc.paint().image().getRGB(5, 50));
        click("x4");
        assertNotNull(mc.findWidget("Splash: Strong Swiftness"));
        // 3 for a strong potion plus 1 for splash is 4 each, and four of them cost 16.
        assertNotNull(mc.findWidget("x4 = 16 em"));
        click("Buy");
        assertEquals("Bought x4 for 16 em", overlay());
        List<ItemStack> splashes = IntStream.range(0, 36).mapToObj(player.getInventory()::getItem).filter(s -> s.is(Items.SPLASH_POTION)).toList();
        assertEquals(4, splashes.size());
        // Four separate splash potions, each a stack of one holding strong swiftness.
        assertTrue(splashes.stream().allMatch(s -> s.getCount() == 1 && s.get(DataComponents.POTION_CONTENTS).is(Potions.STRONG_SWIFTNESS)));

        // (6 + 54, 51) is the fourth slot, the tipped arrow; 16 arrows for 48 is 3 each, the same
        // as a strong potion, and 64 - 16 - 48 leaves no emeralds.
        mc.click(6 + 54, 51);
        click("x16");
        click("Buy");
        assertEquals("Bought x16 for 48 em", overlay());
        ItemStack arrows = IntStream.range(0, 36).mapToObj(player.getInventory()::getItem).filter(s -> s.is(Items.TIPPED_ARROW)).findFirst().orElseThrow();
        // Unlike the potions, the arrows come as one stack of 16.
        assertEquals(16, arrows.getCount());
        assertTrue(arrows.get(DataComponents.POTION_CONTENTS).is(Potions.STRONG_SWIFTNESS));
        assertEquals(0, count(Items.EMERALD));

        // Unknown potions and containers are refused before anything is charged.
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, 5));
        // The arguments are potion id, container id, a client-side cost and a count; both refusals
        // leave all 5 emeralds.
        VillagerJobsNetworking.sendMayorShopBuyPotion("minecraft:no_such_potion", "minecraft:potion", 1, 1);
        assertEquals("Unknown potion!", overlay());
        VillagerJobsNetworking.sendMayorShopBuyPotion("minecraft:swiftness", "minecraft:no_such_item", 1, 1);
        assertEquals("Invalid potion container!", overlay());
        assertEquals(5, count(Items.EMERALD));
        // The server prices the potion itself: a client's cost of 0 still pays 4 for a strong splash.
        VillagerJobsNetworking.sendMayorShopBuyPotion("minecraft:strong_swiftness", "minecraft:splash_potion", 0, 1);
        assertEquals("Bought x1 for 4 em", overlay());
        // The 4 taken from 5 leaves 1.
        assertEquals(1, count(Items.EMERALD));
    }

    @Test
    void debugPriceOverrideIsUsedUntilReset() throws Exception {
        // The config file in the loader's config directory, where price overrides are written.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("villagerjobs.json");
        // Debug mode is switched on before the shop opens, and the test goes on to use the price
        // field shown with it.
        VillagerJobsConfig.get().debugMode = true;
        openShop("Medium");
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, 64));
        search("spyglass");
        mc.click(6, 51);
        assertNotNull(mc.findWidget("8 em each"));
        // The price edit box is the one right of x 280; it starts with the shown price, 8.
        EditBox price = (EditBox) mc.screen.children().stream().filter(w -> w instanceof EditBox && w.getX() > 280).findFirst().orElseThrow();
        assertEquals("8", price.getValue());
        mc.click(price);
        // 259 is the backspace code (InputConstants.KEY_BACKSPACE); one press empties the single
        // digit.
        mc.pressKey(259);
        mc.type("3");
        click("Set");
        // Set writes the override into the config file under the item's id.
        assertTrue(Files.readString(file).contains("\"minecraft:spyglass\": 3"));
        assertNotNull(mc.findWidget("3 em each"));
        click("Buy");
        // One spyglass at the override price: 64 - 3 = 61.
        assertEquals(61, count(Items.EMERALD));

        // Reset removes the override from the file and the price is back to 8, so the next buy
        // leaves 61 - 8 = 53.
        click("Reset");
        assertFalse(Files.readString(file).contains("spyglass"));
        assertNotNull(mc.findWidget("8 em each"));
        click("Buy");
        assertEquals(53, count(Items.EMERALD));
    }
}
