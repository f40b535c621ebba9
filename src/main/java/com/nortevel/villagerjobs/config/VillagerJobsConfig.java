/*
 * Holds the mod's settings as one static instance that is read from and written to
 * villagerjobs.json in the Fabric config directory using pretty-printed Gson. load replaces the
 * instance from disk. It falls back to defaults when the file is unreadable, malformed or empty,
 * and writes a fresh default file when none exists. save and resetToDefaults write the current
 * instance back to that file. Callers read settings through get, so a reference kept across a load
 * or reset still points at the old object.
 */
package com.nortevel.villagerjobs.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.nortevel.villagerjobs.VillagerJobsMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class VillagerJobsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("villagerjobs.json");

    // Default instance
    private static VillagerJobsConfig INSTANCE = new VillagerJobsConfig();

    /** Whether emerald payment is enabled. */
    public boolean enableEmeraldPayment = true;

    // Day length (ticks). Minecraft default is 24000.
    public int ticksPerDay = 24000;

    // Config menu key (GLFW keycode). Default: C (67).
    public int configKeyCode = 67;

    // Hiring
    public int hireCostDiamonds = 32;

    // Daily working rewards.
    public int workRewardIron = 5;
    public int workRewardGold = 5;
    public int workRewardEmeralds = 10;
    public int workRewardDiamonds = 5;

    // Profession -> enabled/disabled
    public Map<String, Boolean> professionEnabled = new HashMap<>();

    // Custom trades per profession
    // Format: profession -> list of trades
    public Map<String, TradeEntry[]> customTrades = new HashMap<>();

    public boolean debugMode = false;

    // Shop price overrides - maps item ID to custom price
    public Map<String, Integer> shopPriceOverrides = new HashMap<>();

    /**
     * The public no-argument constructor lets Gson build entries from JSON.
     */
    public static class TradeEntry {
        public String itemId;
        public int price;
        public int maxUses;

        public TradeEntry() {}
        public TradeEntry(String itemId, int price, int maxUses) {
            this.itemId = itemId;
            this.price = price;
            this.maxUses = maxUses;
        }
    }

    /**
     * Gson calls this no-argument constructor when parsing, so any field missing from the JSON
     * keeps the default set here.
     */
    public VillagerJobsConfig() {
        // Initialize all professions as enabled by default
        String[] professions = {"farmer", "butcher", "fisherman", "shepherd", "leatherworker",
                "armorer", "toolsmith", "cartographer", "weaponsmith", "fletcher",
                "cleric", "mason", "librarian"};
        for (String p : professions) {
            professionEnabled.put(p, true);
        }
    }

    public static VillagerJobsConfig get() {
        return INSTANCE;
    }

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                INSTANCE = GSON.fromJson(json, VillagerJobsConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) {
                    INSTANCE = new VillagerJobsConfig();
                }
                VillagerJobsMod.LOGGER.info("Loaded Villager Jobs config");
            } catch (IOException | JsonParseException e) {
                VillagerJobsMod.LOGGER.error("Failed to load config, using defaults", e);
                // Any previous in-memory settings are discarded too, not only the unreadable file
                // contents.
                INSTANCE = new VillagerJobsConfig();
            }
        } else {
            INSTANCE = new VillagerJobsConfig();
            // Writing the defaults straight away leaves an editable file on disk for the next
            // start.
            save();
        }
    }

    public static void resetToDefaults() {
        INSTANCE = new VillagerJobsConfig();
        save();
        VillagerJobsMod.LOGGER.info("Villager Jobs config reset to defaults");
    }

    public static void save() {
        try {
            // Creating the parent directories lets the first save succeed when the config
            // directory does not exist yet; write errors are only logged, so the in-memory
            // settings stay in effect.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            VillagerJobsMod.LOGGER.error("Failed to save config", e);
        }
    }

    public boolean isProfessionEnabled(String profession) {
        // Names with no entry in the map, such as a misspelled profession, count as enabled.
        return professionEnabled.getOrDefault(profession, true);
    }
}
