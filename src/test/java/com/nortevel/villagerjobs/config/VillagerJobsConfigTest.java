package com.nortevel.villagerjobs.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * VillagerJobsConfig.load reads villagerjobs.json from the Fabric config folder. A missing file is
 * written out with the defaults, values found in the file replace the defaults, and a file that
 * fails to parse leaves the defaults in place and the file as it was. The config is static, so the
 * defaults are restored after each test to keep values from carrying over into others.
 */
class VillagerJobsConfigTest {

    /**
     * This points at the real config folder, not a temp folder, so the tests change the file the
     * loader itself reads.
     */
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("villagerjobs.json");

    @AfterEach
    void restoreDefaults() {
        VillagerJobsConfig.resetToDefaults();
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        Files.deleteIfExists(file);
        VillagerJobsConfig.load();
        assertTrue(Files.exists(file));
        assertTrue(Files.readString(file).contains("\"hireCostDiamonds\": 32"));
        // 24000 ticks is the default length of a day.
        assertEquals(24000, VillagerJobsConfig.get().ticksPerDay);
    }

    @Test
    void fileValuesAreReadBackAndMalformedFileKeepsDefaults() throws Exception {
        Files.createDirectories(file.getParent());
        // Only two keys are given, so every other setting keeps its default.
        Files.writeString(file, "{\"ticksPerDay\": 100, \"professionEnabled\": {\"farmer\": false}}");
        VillagerJobsConfig.load();
        VillagerJobsConfig config = VillagerJobsConfig.get();
        assertEquals(100, config.ticksPerDay);
        assertFalse(config.isProfessionEnabled("farmer"));
        // The listed map replaces the defaults; names missing from it count as enabled.
        assertTrue(config.isProfessionEnabled("librarian"));

        Files.writeString(file, "{ this is not json");
        VillagerJobsConfig.load();
        // The 100 read by the previous load is gone, so a failed parse does not keep earlier
        // values.
        assertEquals(24000, VillagerJobsConfig.get().ticksPerDay);
        // The malformed file is not replaced with defaults.
        assertEquals("{ this is not json", Files.readString(file));
    }
}
