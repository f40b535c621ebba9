/*
 * Holds the world's economy mode, inflation percent and the last day an inflation roll happened,
 * as saved data registered under villagerjobs:economy. CODEC stores the mode as its enum ordinal,
 * so reordering the DifficultyMode constants changes how existing saves load. Fields absent from a
 * save default to mode 0 (UNSET), inflation 0 and last day -1. A fresh world gets a new instance
 * with the same defaults, and fromCodec rebuilds one from decoded values.
 */
package com.nortevel.villagerjobs.difficulty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Persisted per-world economy state: mode, inflation %, and last inflation tick (day). */
public class DifficultyState extends SavedData {
    public static final Codec<DifficultyState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("mode").orElse(0).forGetter(s -> s.mode.ordinal()),
            Codec.INT.fieldOf("inflation").orElse(0).forGetter(s -> s.inflationPercent),
            Codec.LONG.fieldOf("last_day").orElse(-1L).forGetter(s -> s.lastInflationDay)
    ).apply(instance, DifficultyState::fromCodec));

    public static final SavedDataType<DifficultyState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("villagerjobs", "economy"),
            DifficultyState::new,
            CODEC,
            null
    );

    private static DifficultyState fromCodec(int modeOrd, int inflation, long lastDay) {
        DifficultyState s = new DifficultyState();
        s.mode = DifficultyMode.fromOrdinal(modeOrd);
        s.inflationPercent = inflation;
        s.lastInflationDay = lastDay;
        return s;
    }

    public DifficultyMode mode = DifficultyMode.UNSET;
    public int inflationPercent = 0;
    /**
     * -1 never equals a day index computed from game time, so the first tick after loading always
     * counts as a new day.
     */
    public long lastInflationDay = -1L;
}
