/*
 * Keeps the world's economy mode and inflation in a saved-data object attached to the overworld,
 * and turns base prices into charged prices. init must run first to fetch or create that state.
 * Until then tick does nothing, the getters report UNSET and zero, and applyDifficulty returns
 * prices unchanged. tick rolls at most once per in-game day for an inflation rise in MEDIUM and
 * HARD, marks the state dirty, announces the new rate and broadcasts a sync. setMode chooses a
 * mode only once, while setModeOverride forces any mode; both restart inflation at zero from the
 * current day.
 */
package com.nortevel.villagerjobs.difficulty;

import com.nortevel.villagerjobs.VillagerJobsMod;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Manages the per-world economy state: selected mode (persisted), inflation
 * ledger, and pricing math.
 */
public class DifficultyManager {
    private static DifficultyState state;
    private static ServerLevel overworld;
    private static final Random RNG = new Random();

    public static void init(MinecraftServer server) {
        overworld = server.overworld();
        state = overworld.getDataStorage().computeIfAbsent(DifficultyState.TYPE);
        VillagerJobsMod.LOGGER.info("Economy mode loaded: {} (inflation {}%)",
                state.mode, state.inflationPercent);
    }

    public static void tick(MinecraftServer server) {
        if (state == null || overworld == null) return;
        if (state.mode == DifficultyMode.UNSET || state.mode == DifficultyMode.EASY) return;

        // Day index from game time, e.g. game time 50000 gives day 2.
        long day = overworld.getGameTime() / 24000L;
        if (day == state.lastInflationDay) return;
        // The day is recorded before the roll, so each day gets exactly one roll whether or not
        // prices rise.
        state.lastInflationDay = day;

        int chance = state.mode.inflationChancePerDay;
        if (chance <= 0) return;
        // nextInt(100) yields 0 to 99 and a rise happens only below the chance, so MEDIUM's 5
        // gives a 5% daily chance and HARD's 20 gives 20%.
        if (RNG.nextInt(100) >= chance) return;

        state.inflationPercent += state.mode.inflationStepPercent;
        // Caps inflation, e.g. a HARD rise of 8 from 496 would give 504 and is clamped to 500.
        if (state.inflationPercent > 500) state.inflationPercent = 500;
        state.setDirty();

        String msg = "[Villager Jobs] Prices rose! Inflation now " + state.inflationPercent + "%";
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.sendSystemMessage(Component.literal(msg));
        }
        // Clients price the shop from their synced copy, so they must see the new inflation.
        VillagerJobsNetworking.broadcastSync(server);
        VillagerJobsMod.LOGGER.info("Inflation tick: now {}%", state.inflationPercent);
    }

    /** Apply current difficulty+inflation multipliers to a base price. */
    public static int applyDifficulty(int basePrice) {
        return state == null ? basePrice : applyDifficulty(basePrice, state.mode, state.inflationPercent);
    }

    /** Pure function so client and server agree on the math. */
    public static int applyDifficulty(int basePrice, DifficultyMode mode, int inflationPercent) {
        if (mode == DifficultyMode.EASY) return 1;
        if (mode == DifficultyMode.UNSET) return basePrice;
        // Example: HARD, base 10 and inflation 16 give 10 × 1.5 × 1.16 = 17.4, rounded to 17. The
        // max keeps every result at least 1, so a base of 0 also charges 1.
        float p = basePrice * mode.basePriceMultiplier * (1.0f + inflationPercent / 100.0f);
        return Math.max(1, Math.round(p));
    }

    public static DifficultyMode getMode() {
        return state == null ? DifficultyMode.UNSET : state.mode;
    }

    public static int getInflationPercent() {
        return state == null ? 0 : state.inflationPercent;
    }

    public static boolean isUnset() {
        return getMode() == DifficultyMode.UNSET;
    }

    /** Set the mode only if currently UNSET. Returns false if already set. */
    public static boolean setMode(DifficultyMode mode) {
        // Fails before init, for null or UNSET, and once a mode has been chosen.
        if (state == null) return false;
        if (mode == null || mode == DifficultyMode.UNSET) return false;
        if (state.mode != DifficultyMode.UNSET) return false;
        state.mode = mode;
        state.inflationPercent = 0;
        // Recording today's day stops tick from rolling inflation on the day the mode is picked.
        state.lastInflationDay = overworld == null ? -1 : overworld.getGameTime() / 24000L;
        state.setDirty();
        VillagerJobsMod.LOGGER.info("Economy mode set to {}", mode);
        return true;
    }

    /** Force the mode. Setting back to UNSET returns the world to first-use state. */
    public static boolean setModeOverride(DifficultyMode mode) {
        if (state == null || mode == null) return false;
        state.mode = mode;
        state.inflationPercent = 0;
        state.lastInflationDay = overworld == null ? -1 : overworld.getGameTime() / 24000L;
        state.setDirty();
        if (mode == DifficultyMode.UNSET) {
            VillagerJobsMod.LOGGER.info("Economy mode cleared (back to first-use state)");
        } else {
            VillagerJobsMod.LOGGER.info("Economy mode override -> {}", mode);
        }
        return true;
    }
}
