package com.nortevel.villagerjobs.employment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.VillagerJobsAccessor;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.gui.BountyScreen;
import com.nortevel.villagerjobs.gui.EmploymentScreen;
import com.nortevel.villagerjobs.gui.MayorShopScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives hiring a farmer and working for one through the merchant screen the client opens. Work
 * For pays one random reward per configured day, drops it on the ground when the inventory is full
 * and pays nothing while the employer is offline. Hire takes 32 diamonds from the earliest slots
 * or takes nothing, pays the profession's reward each day and replaces the farmer's trades with
 * one-emerald trades whose emerald is refunded, until Work For brings back the real ones. The
 * buttons for the Village Square, the Bounties and the employment screen are checked as well. Each
 * test starts on the farmer's MerchantScreen.
 */
class EmploymentTest {
    /** The four work rewards at their default sizes, as "count item". */
    private static final List<String> WORK_REWARDS = List.of("5 minecraft:iron_ingot", "5 minecraft:gold_ingot",
            "10 minecraft:emerald", "5 minecraft:diamond");

    @TempDir
    Path world;
    private MinecraftServer server;
    private ServerPlayer player;
    private Villager farmer;
    private final Minecraft mc = Minecraft.getInstance();

    /** A farmer beside the player, whose trade screen the player has opened. */
    @BeforeEach
    void tradeWithFarmer() {
        server = Start.server(world);
        player = Start.join(server, "Steve");
        farmer = EntityType.VILLAGER.create(server.overworld(), EntitySpawnReason.COMMAND);
        // The farmer profession decides the hired reward checked later: bread.
        farmer.setVillagerData(farmer.getVillagerData().withProfession(server.registryAccess(), VillagerProfession.FARMER));
        farmer.setPos(player.getX() + 1, player.getY(), player.getZ());
        server.overworld().addFreshEntity(farmer);
        // Using the villager opens its merchant screen on the client, which every test relies on.
        mc.useEntity(farmer);
    }

    @AfterEach
    void stop() {
        VillagerJobsConfig.resetToDefaults();
        server.stop();
    }

    private EmploymentData employment() {
        // The cast works because Villager carries the VillagerJobsAccessor interface; it exposes
        // the farmer's employment state.
        return ((VillagerJobsAccessor) farmer).villagerjobs$getEmploymentData();
    }

    private void click(String text) {
        mc.click(mc.findWidget(text));
    }

    private String overlay() {
        return mc.gui.getOverlayMessage().getString();
    }

    /** The non-empty stacks in the player's inventory and on the ground, as "count item". */
    private List<String> stacks(ServerPlayer who) {
        // Entries read as "count item", with the item written as its id, and ground stacks are
        // prefixed "dropped ".
        List<String> found = new ArrayList<>();
        for (int i = 0; i < who.getInventory().getContainerSize(); i++) {
            ItemStack stack = who.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                found.add(stack.getCount() + " " + stack.getItem());
            }
        }
        // Ground items are counted only within 20 blocks of the origin.
        for (ItemEntity item : server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(-20, 0, -20, 20, 100, 20), e -> true)) {
            found.add("dropped " + item.getItem().getCount() + " " + item.getItem().getItem());
        }
        return found;
    }

    @Test
    void workForPaysOneRewardADayDroppedWhenFullAndWaitsForAnOfflineEmployer() {
        click("Work For");
        assertEquals(EmploymentData.Mode.WORKING_FOR, employment().getMode());
        assertEquals(player.getUUID(), employment().getEmployerPlayerUuid());
        assertEquals("You are now working for this villager.", overlay());

        // A four-tick day: no reward after three ticks, one on the fourth.
        VillagerJobsConfig.get().ticksPerDay = 4;
        Start.tick(server, 3);
        assertEquals(List.of(), stacks(player));
        Start.tick(server, 1);
        List<String> paid = stacks(player);
        assertEquals(1, paid.size());
        assertTrue(WORK_REWARDS.contains(paid.getFirst()), paid.getFirst());
        assertEquals("You received your daily reward!", overlay());

        // A full inventory: the next day's reward lies at the player's feet.
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        }
        Start.tick(server, 4);
        List<String> dropped = stacks(player).stream().filter(s -> s.startsWith("dropped ")).toList();
        assertEquals(1, dropped.size());
        // substring(8) strips the "dropped " prefix before the stack is compared with the rewards.
        assertTrue(WORK_REWARDS.contains(dropped.getFirst().substring(8)), dropped.getFirst());

        // Offline for three days: nothing is paid; back, one reward on the first step, then a full day's wait.
        server.disconnect(player);
        // Removing the dropped stack means the counts below see only what is paid after the player
        // returns.
        server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(-20, 0, -20, 20, 100, 20), e -> true).forEach(ItemEntity::discard);
        // Twelve ticks are three four-tick days with the employer gone.
        Start.tick(server, 12);
        ServerPlayer back = Start.join(server, "Steve");
        assertEquals(List.of(), stacks(back));
        // The first tick after rejoining pays one reward at once.
        Start.tick(server, 1);
        assertEquals(1, stacks(back).size());
        // Three more ticks fall short of a four-tick day, so no second reward comes.
        Start.tick(server, 3);
        assertEquals(1, stacks(back).size());
        // Three paid days: the first, the dropped one and the one after rejoining; the offline
        // days do not count.
        assertEquals(3, employment().getDaysWorked());
    }

    @Test
    void hireTakesExactlyTheCostFromTheEarliestSlotsOrNothing() {
        // 31 diamonds in slot 2, one short of the default cost of 32.
        player.getInventory().setItem(2, new ItemStack(Items.DIAMOND, 31));
        click("Hire");
        assertEquals(EmploymentData.Mode.NONE, employment().getMode());
        assertEquals(31, player.getInventory().getItem(2).getCount());
        assertEquals("Not enough diamonds to hire this villager!", overlay());

        // 31 plus 64 makes 95: the 31 in slot 2 go first, then 1 from slot 5, leaving 63.
        player.getInventory().setItem(5, new ItemStack(Items.DIAMOND, 64));
        click("Hire");
        assertEquals(EmploymentData.Mode.HIRED, employment().getMode());
        assertEquals(player.getUUID(), employment().getEmployerPlayerUuid());
        assertEquals(List.of("63 minecraft:diamond"), stacks(player));
        assertEquals("You hired this villager!", overlay());

        // A hired farmer pays its profession's reward: 8 bread a day.
        VillagerJobsConfig.get().ticksPerDay = 2;
        // With a two-tick day, two ticks pay one day's bread.
        Start.tick(server, 2);
        // Stacks are listed in slot order, so the bread sits in a slot before slot 5.
        assertEquals(List.of("8 minecraft:bread", "63 minecraft:diamond"), stacks(player));
    }

    @Test
    void hiredTradesCostOneRefundedEmeraldAndTheRealTradesComeBack() {
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 32));
        click("Hire");
        player.getInventory().setItem(0, new ItemStack(Items.EMERALD, 1));
        // Painting refreshes the widgets so the hired trades can be found.
        mc.paint();
        assertNotNull(mc.findWidget("1 Emerald > 1 Emerald"));
        click("1 Emerald > 6 Bread");
        click("1 Emerald > 6 Bread");
        // Each hired trade refunds its emerald, so the single emerald pays for both and 12 bread
        // is left.
        assertEquals(List.of("12 minecraft:bread", "1 minecraft:emerald"), stacks(player));

        // Working for the farmer ends the hire: its own prices return, untouched by the hired trades.
        click("Work For");
        mc.paint();
        assertNotNull(mc.findWidget("20 Wheat > 1 Emerald"));
        // The hired trades added no uses to the farmer's real bread offer.
        assertEquals(0, farmer.getOffers().get(1).getUses());
        click("1 Emerald > 6 Bread");
        // The real trade takes the emerald: 12 plus 6 makes 18 bread, and no emerald is left.
        assertEquals(List.of("18 minecraft:bread"), stacks(player));
    }

    @Test
    void villageSquareAndBountiesOpenFromTheMerchantScreenAndReturnToIt() {
        Screen merchant = mc.screen;
        assertInstanceOf(MerchantScreen.class, merchant);
        click("Village Square");
        assertInstanceOf(MayorShopScreen.class, mc.screen);
        // 256 is GLFW's escape key code.
        mc.pressKey(256);
        assertSame(merchant, mc.screen);
        click("Bounties");
        assertInstanceOf(BountyScreen.class, mc.screen);
        mc.pressKey(256);
        assertSame(merchant, mc.screen);
        // Still trading, so Work For still finds the farmer after the round trip.
        click("Work For");
        assertEquals(EmploymentData.Mode.WORKING_FOR, employment().getMode());
        mc.pressKey(256);
        assertNull(mc.screen);
        // Closing the merchant screen also clears the farmer's trading player.
        assertNull(farmer.getTradingPlayer());
    }

    @Test
    void employmentScreenShowsProfessionAndStatusAndItsHireButtonHires() {
        Screen merchant = mc.screen;
        // The employment screen is opened with the merchant screen as its parent.
        mc.setScreen(new EmploymentScreen(merchant, farmer));
        assertNotNull(mc.findWidget("Profession: Farmer"));
        assertNotNull(mc.findWidget("Status: Not employed"));
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 32));
        click("Hire");
        assertEquals(EmploymentData.Mode.HIRED, employment().getMode());
        // Hiring from the employment screen goes back to its parent, the merchant screen.
        assertSame(merchant, mc.screen);
        mc.setScreen(new EmploymentScreen(merchant, farmer));
        assertNotNull(mc.findWidget("Status: Works for you"));
    }
}
