package com.nortevel.villagerjobs.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.block.ModBlocks;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.gui.DifficultySelectionScreen;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Random;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * Covers the choice of economy mode and Hard-mode inflation, through client screens and server
 * state. On first join everyone is prompted, and once made the choice is locked. Changing it later
 * from the config screen needs permission level 2 on the dedicated server. Hard rolls once per
 * game day for a 20% chance of +8%, capped at 500%, and shop prices scale with the result. Mode
 * and inflation survive a restart and are synced back to the client. Each test starts its own
 * server in a temp folder, and stopping it also resets the config.
 */
class EconomyDifficultyTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void stop() {
        server.stop();
        VillagerJobsConfig.resetToDefaults();
    }

    private static String last(java.util.List<net.minecraft.network.chat.Component> messages) {
        return messages.getLast().getString();
    }

    /** Seeds the random source the daily inflation roll reads; answers a copy that predicts its rolls. */
    private static Random seedInflation(long seed) throws Exception {
        Field rng = DifficultyManager.class.getDeclaredField("RNG");
        rng.setAccessible(true);
        ((Random) rng.get(null)).setSeed(seed);
        // The copy gives the same sequence only while the manager draws exactly one nextInt(100)
        // per day, as the loop below assumes.
        return new Random(seed);
    }

    /**
     * The C key opens the mod's config screen, and a server tick runs before the Difficulty button
     * is clicked.
     */
    private void openDifficultyConfig() {
        mc.pressKey(GLFW.GLFW_KEY_C);
        Start.tick(server, 1);
        mc.click(mc.findWidget("Difficulty"));
    }

    @Test
    void choiceIsMadeOnceAndOverrideNeedsGamemasterOnDedicatedServer() {
        // Unlike the other tests this server is started with the true flag, and the override below
        // is refused until Alex has permission level 2.
        server = Start.server(dir, true);
        ServerPlayer alex = Start.join(server, "Alex");
        Screen prompt = mc.screen;
        assertInstanceOf(DifficultySelectionScreen.class, prompt);
        ServerPlayer bob = Start.join(server, "Bob");
        // Escape does not close the prompt: a choice must be made.
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertSame(prompt, mc.screen);

        mc.click(mc.findWidget("Medium"));
        // Choosing closes the prompt, tells Bob in chat and updates the client's copy of the mode.
        assertNull(mc.screen);
        assertEquals("[Villager Jobs] Economy mode set to: Medium", last(bob.chatMessages));
        assertEquals(DifficultyMode.MEDIUM, DifficultyClient.mode);
        // A prompt still open (as on a second client) cannot choose again.
        mc.setScreen(prompt);
        mc.click(mc.findWidget("Hard"));
        assertEquals("Economy mode is already locked for this world.", last(alex.overlayMessages));
        assertEquals(DifficultyMode.MEDIUM, DifficultyManager.getMode());

        openDifficultyConfig();
        // The button for the current mode is disabled.
        assertFalse(mc.findWidget("✔  Medium  (current)").active);
        mc.click(mc.findWidget("Easy"));
        assertEquals("You don't have permission to change economy mode.", last(alex.overlayMessages));
        assertEquals(DifficultyMode.MEDIUM, DifficultyManager.getMode());
        // Permission level 2 is enough to override the locked mode.
        alex.permissionLevel = 2;
        mc.click(mc.findWidget("Easy"));
        assertEquals("[Villager Jobs] Economy mode changed to: Easy", last(bob.chatMessages));
        assertEquals(DifficultyMode.EASY, DifficultyClient.mode);

        // Reset Defaults overrides back to unset, which prompts everyone again.
        mc.click(mc.findWidget("Reset Defaults"));
        assertEquals(DifficultyMode.UNSET, DifficultyManager.getMode());
        assertEquals("[Villager Jobs] Economy mode reset. Please pick a difficulty.", last(bob.chatMessages));
        assertInstanceOf(DifficultySelectionScreen.class, mc.screen);
    }

    @Test
    void hardRollsOncePerDayUpToTheCapAndPricesFollow() throws Exception {
        server = Start.server(dir);
        ServerPlayer player = Start.join(server, "Alex");
        // Hard is picked on the prompt that the join opened.
        mc.click(mc.findWidget("Hard"));
        Random roll = seedInflation(7);
        int expected = 0;
        for (int day = 1; day <= 400; day++) {
            // Each loop jumps the world time to the start of a new 24000-tick day.
            server.overworld().setGameTime(day * 24000L);
            // Two ticks of the same day: only the first rolls (a 20% chance of +8).
            server.tickServer();
            server.tickServer();
            if (roll.nextInt(100) < 20) {
                // At 8 a roll, 500 is not a multiple: from 496 the next rise gives 504, which the
                // min clamps to 500.
                expected = Math.min(500, expected + 8);
                assertEquals("[Villager Jobs] Prices rose! Inflation now " + expected + "%", last(player.chatMessages));
            }
            assertEquals(expected, DifficultyManager.getInflationPercent());
        }
        // With seed 7, 400 days bring enough rises to reach the cap.
        assertEquals(500, expected);
        assertEquals(500, DifficultyClient.inflationPercent);

        BlockPos desk = new BlockPos(2, 64, 0);
        server.overworld().setBlock(desk, ModBlocks.MAYOR_DESK.defaultBlockState(), 3);
        mc.useBlock(desk);
        mc.click(240, 26);
        // Searches the shop for the spyglass so its price shows in a widget.
        mc.type("spyglass");
        mc.click(6, 51);
        // 8 x 1.5 x (1 + 500%) = 72.
        assertNotNull(mc.findWidget("72 em each"));
    }

    @Test
    void modeAndInflationSurviveARestart() throws Exception {
        server = Start.server(dir);
        Start.join(server, "Alex");
        // Hard is picked first, then overridden to Medium from the config screen.
        mc.click(mc.findWidget("Hard"));
        // On an integrated server the override needs no permission.
        openDifficultyConfig();
        mc.click(mc.findWidget("Medium"));
        assertEquals(DifficultyMode.MEDIUM, DifficultyManager.getMode());
        seedInflation(7);
        // Rolls days until the first rise, and fails if none comes within 500 days.
        for (int day = 1; DifficultyManager.getInflationPercent() == 0; day++) {
            assertTrue(day < 500);
            server.overworld().setGameTime(day * 24000L);
            server.tickServer();
        }
        // The first rise under Medium is 3%, against 8% under Hard.
        assertEquals(3, DifficultyManager.getInflationPercent());
        server.stop();

        // Starting again in the same folder reloads the saved world.
        server = Start.server(dir);
        // The client's copies are cleared, so the asserts below prove the server sends them again
        // on join.
        DifficultyClient.mode = DifficultyMode.UNSET;
        DifficultyClient.inflationPercent = 0;
        Start.join(server, "Alex");
        // No prompt opens, because the stored mode is not UNSET.
        assertNull(mc.screen);
        assertEquals(DifficultyMode.MEDIUM, DifficultyManager.getMode());
        assertEquals(DifficultyMode.MEDIUM, DifficultyClient.mode);
        assertEquals(3, DifficultyClient.inflationPercent);
    }
}
