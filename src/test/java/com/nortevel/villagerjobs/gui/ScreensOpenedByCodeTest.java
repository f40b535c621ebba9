/*
 * Covers a screen and a reward reached by calling code directly rather than through a block or
 * key: a TestScreen is set on a freshly booted client and its labels, button and painted pixels
 * are checked, and RewardSystem.upgradeEnchantment is called on a joined player once with room in
 * the inventory and once with every slot full.
 */
package com.nortevel.villagerjobs.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.nortevel.villagerjobs.employment.RewardSystem;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.stream.IntStream;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensOpenedByCodeTest {

    @TempDir
    Path world;

    @Test
    void testScreenDrawsItsLabelsAndButtonOverBlack() {
        // Boots the client alone, with no server, since the test screen needs none.
        Start.boot();
        Minecraft client = Minecraft.getInstance();
        client.setScreen(new TestScreen());
        AbstractWidget button = client.findWidget("Button works!");
        assertNotNull(button);
        for (String label : new String[] {"STRING TEST 1", "TEXT LITERAL TEST 2", "CENTERED TEST 3", "CENTERED TEXT TEST 4"}) {
            assertNotNull(client.findWidget(label), label);
        }
        // The painted frame is opaque black at (2, 2), away from the widgets, and not black one
        // pixel inside the button's corner.
        BufferedImage image = client.paint().image();
        assertEquals(0xFF000000, image.getRGB(2, 2));
        assertNotEquals(0xFF000000, image.getRGB(button.getX() + 1, button.getY() + 1));
        // Clears the screen so later tests on this client start without it.
        client.setScreen(null);
    }

    @Test
    void upgradeEnchantmentGivesThreeBottlesAndDropsWhatDoesNotFit() {
        MinecraftServer server = Start.server(world);
        ServerPlayer player = Start.join(server, "Enchanter");
        RewardSystem.upgradeEnchantment(player);
        // With room free, the bottles land in the inventory; summing over every slot counts all
        // three however they stack.
        assertEquals(3, IntStream.range(0, player.getInventory().getContainerSize())
                .mapToObj(player.getInventory()::getItem).filter(s -> s.is(Items.EXPERIENCE_BOTTLE)).mapToInt(ItemStack::getCount).sum());

        // Every slot of the container, not only the main 36, is filled so no bottle can fit.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            player.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        }
        RewardSystem.upgradeEnchantment(player);
        Start.tick(server, 1);
        // After one server tick the bottles are found as item entities within three blocks of the
        // player, three in all.
        assertEquals(3, server.overworld().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3), e -> true)
                .stream().filter(e -> e.getItem().is(Items.EXPERIENCE_BOTTLE)).mapToInt(e -> e.getItem().getCount()).sum());
        server.stop();
    }
}
