/*
 * Drives the config screen end to end: a server starts in a temporary world, a player joins and
 * picks a difficulty, the C key opens the screen, and button clicks change values that are then
 * read back from the JSON config file. The file sits in the loader's config directory, not the
 * temporary one, so the after-each hook stops the server and puts the config back to defaults for
 * the tests that follow.
 */
package com.nortevel.villagerjobs.gui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.config.VillagerJobsConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class ConfigScreenTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    final Minecraft mc = Minecraft.getInstance();
    final Path file = FabricLoader.getInstance().getConfigDir().resolve("villagerjobs.json");

    @AfterEach
    void stop() {
        server.stop();
        VillagerJobsConfig.resetToDefaults();
    }

    /**
     * Presses C, runs one server tick, and fails unless the config screen is the one showing.
     */
    private void pressC() {
        mc.pressKey(GLFW.GLFW_KEY_C);
        Start.tick(server, 1);
        assertInstanceOf(ConfigScreen.class, mc.screen);
    }

    @Test
    void togglesAreSavedOnEscapeAndResetDefaultsRestoresThem() throws Exception {
        server = Start.server(dir);
        Start.join(server, "Alex");
        // Answers the difficulty prompt the first player is shown on joining.
        mc.click(mc.findWidget("Easy"));
        pressC();
        mc.click(mc.findWidget("Farmer: ON"));
        mc.click(mc.findWidget("Employment"));
        // One click each: the emerald reward goes from 10 to 11 and the reward cycle from 24000 to
        // 48000 ticks, as the asserts on the saved file show; Employment and Behavior are clicked
        // before the buttons they lead to.
        mc.click(mc.findWidget("Emerald Reward: 10"));
        mc.click(mc.findWidget("Behavior"));
        mc.click(mc.findWidget("Reward Cycle: 24000 ticks (1 day)"));
        // Escape closes the screen and writes the file, so the three changed values can be read
        // from disk straight after.
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.screen);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"farmer\": false"), saved);
        assertTrue(saved.contains("\"workRewardEmeralds\": 11"), saved);
        assertTrue(saved.contains("\"ticksPerDay\": 48000"), saved);

        pressC();
        // Reset Defaults writes the file at once, with no Escape: farmer is back to true and the
        // reward to 10.
        mc.click(mc.findWidget("Reset Defaults"));
        saved = Files.readString(file);
        assertTrue(saved.contains("\"farmer\": true") && saved.contains("\"workRewardEmeralds\": 10"), saved);
    }
}
