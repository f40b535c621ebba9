/*
 * Checks the bounty board from both ends: the client screen and chat commands that accept
 * bounties, and the server counting kills and carried items toward active bounties and paying
 * their rewards. It builds on CombatTestBase, which supplies the server, level, player, spawn and
 * lastChat used here. Accepting through the client screen or VillagerJobsNetworking makes a bounty
 * active for the player; kills and the player's inventory then move its progress, shown as overlay
 * and chat messages, until its reward is given.
 */
package com.nortevel.villagerjobs.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.gui.BountyScreen;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BountyBoardTest extends CombatTestBase {
    private void kill(EntityType<? extends LivingEntity> type, DamageSource source) {
        // Damage of 100 is enough for every mob here to die from a single hit.
        spawn(type, 2, 0).hurt(source, 100);
        // One tick lets the death be handled before the next assertion.
        Start.tick(server, 1);
    }

    private List<String> chat(int last) {
        // The last given number of chat messages, as plain strings.
        return player.chatMessages.subList(player.chatMessages.size() - last, player.chatMessages.size()).stream().map(Component::getString).toList();
    }

    @Test
    void boardScreenAndCommandsAcceptBounties() {
        Villager farmer = spawn(EntityType.VILLAGER, 2, 0);
        farmer.setVillagerData(farmer.getVillagerData().withProfession(level.registryAccess(), VillagerProfession.FARMER));
        Minecraft mc = Minecraft.getInstance();
        // Using a farmer villager opens a screen with a Bounties button.
        mc.useEntity(farmer);
        mc.click(mc.findWidget("Bounties"));
        assertInstanceOf(BountyScreen.class, mc.screen);
        // Offer buttons are the ones whose label ends with the reward in emeralds, " em]".
        List<AbstractWidget> offers = mc.screen.children().stream().filter(w -> w.getMessage().getString().endsWith(" em]")).toList();
        assertEquals(5, offers.size());
        String offer = offers.get(2).getMessage().getString();
        // The bounty's name is the part of the label before " - ".
        String name = offer.substring(0, offer.indexOf(" - "));
        mc.click(offers.get(2));
        // The chat reply repeats the offer up to its last " [", dropping the reward part.
        assertEquals("[Bounty] Accepted: " + offer.substring(0, offer.lastIndexOf(" [")), lastChat());
        assertEquals("Accepted: " + name, mc.gui.getOverlayMessage().getString());

        Start.command(player, "/villagerjobs bounty list");
        // The list is seven lines: the header, then five numbered bounties and one more line after
        // them.
        assertEquals("=== Available Bounties ===", chat(7).getFirst());
        assertTrue(chat(2).getFirst().startsWith("5. "));
        // Accept with no name still replies that a bounty was accepted.
        Start.command(player, "/villagerjobs bounty accept");
        assertTrue(lastChat().startsWith("[Bounty] Accepted: "));
        Start.command(player, "/villagerjobs bounty active");
        assertEquals("=== Active Bounties ===", chat(3).getFirst());
        // The one active line starts with the screen-accepted bounty at zero progress, so active
        // bounties are listed first.
        assertTrue(chat(2).getFirst().startsWith("- " + name + ": 0/"));
    }

    @Test
    void killsAdvanceMatchingBountiesToTheirReward() {
        for (String name : List.of("Witch Hunter", "Enderman Banisher", "Monster Night", "Dragon Tamer")) {
            VillagerJobsNetworking.sendBountyAccept(name);
        }
        // Of the four names, only the last is unknown, so exactly one not-found message appears.
        assertEquals("Bounty not found!", player.overlayMessages.getLast().getString());
        DamageSource byPlayer = level.damageSources().playerAttack(player);
        // Neither a cow nor a villager's kill counts; a zombie counts only for "any hostile".
        kill(EntityType.COW, byPlayer);
        kill(EntityType.WITCH, level.damageSources().mobAttack(spawn(EntityType.VILLAGER, 2, 0)));
        kill(EntityType.ZOMBIE, byPlayer);
        kill(EntityType.WITCH, byPlayer);
        kill(EntityType.WITCH, byPlayer);
        // Each witch kill by the player advances both Witch Hunter and Monster Night, which reach
        // 2/3 and 3/20.
        assertEquals(List.of("Bounty not found!", "[Bounty] Monster Night: 1/20", "[Bounty] Witch Hunter: 1/3",
                "[Bounty] Monster Night: 2/20", "[Bounty] Witch Hunter: 2/3", "[Bounty] Monster Night: 3/20"),
                player.overlayMessages.stream().map(Component::getString).toList());
        Start.command(player, "/villagerjobs bounty active");
        // Rewards are 15, 16 and 15 emeralds, and Enderman Banisher is still at 0 after these
        // kills.
        assertEquals(List.of("- Witch Hunter: 2/3 [15 em]", "- Enderman Banisher: 0/3 [16 em]", "- Monster Night: 3/20 [15 em]"), chat(3));

        kill(EntityType.WITCH, byPlayer);
        // The third witch completes Witch Hunter and pays its 15 emeralds.
        assertEquals("[Bounty] Completed: Witch Hunter! Earned 15 emeralds!", lastChat());
        assertTrue(player.getInventory().getItem(0).is(Items.EMERALD) && player.getInventory().getItem(0).getCount() == 15);
        // The completed bounty is removed, leaving two active.
        assertEquals(2, BountyBoard.getPlayerBounties(player.getUUID()).size());

        // With a full inventory the reward is dropped at the player's feet.
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        }
        for (int i = 0; i < 3; i++) {
            kill(EntityType.ENDERMAN, byPlayer);
        }
        assertEquals("[Bounty] Completed: Enderman Banisher! Earned 16 emeralds!", lastChat());
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1), e -> true);
        // The 16-emerald reward lands as one stack by the player.
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(Items.EMERALD) && drops.getFirst().getItem().getCount() == 16);
    }

    @Test
    void gatherBountiesCountWhatThePlayerCarriesAndTakeItIn() {
        VillagerJobsNetworking.sendBountyAccept("Wood Collector");
        VillagerJobsNetworking.sendBountyAccept("Diamond Finder");
        player.getInventory().add(new ItemStack(Items.OAK_LOG, 70));
        player.getInventory().add(new ItemStack(Items.DIAMOND, 2));
        // After twenty ticks the 70 logs are counted against the gather bounties.
        Start.tick(server, 20);
        assertEquals("[Bounty] Completed: Wood Collector! Earned 5 emeralds!", lastChat());
        // 64 of the 70 logs are taken in, leaving 6, while the 2 diamonds stay because Diamond
        // Finder needs 3.
        assertEquals(List.of("5 minecraft:emerald", "6 minecraft:oak_log", "2 minecraft:diamond"), IntStream.range(0, 36)
                .mapToObj(i -> player.getInventory().getItem(i)).filter(s -> !s.isEmpty()).map(ItemStack::toString).toList());
        Start.command(player, "/villagerjobs bounty active");
        // The two diamonds carried show as progress 2/3.
        assertEquals("- Diamond Finder: 2/3 [20 em]", lastChat());
    }
}
