/*
 * Lists the economy modes, each with a display name, price multiplier, daily inflation chance in
 * percent and inflation step in percent. fromOrdinal turns a stored ordinal back into a mode and
 * maps any value out of range (negative, or 4 and above) to UNSET.
 */
package com.nortevel.villagerjobs.difficulty;

public enum DifficultyMode {
    UNSET("Unset", 1.0f, 0, 0),
    EASY("Easy", 1.0f, 0, 0),
    MEDIUM("Medium", 1.0f, 5, 3),
    HARD("Hard", 1.5f, 20, 8);

    public final String displayName;
    public final float basePriceMultiplier;
    public final int inflationChancePerDay;
    public final int inflationStepPercent;

    DifficultyMode(String displayName, float basePriceMultiplier,
                   int inflationChancePerDay, int inflationStepPercent) {
        this.displayName = displayName;
        this.basePriceMultiplier = basePriceMultiplier;
        this.inflationChancePerDay = inflationChancePerDay;
        this.inflationStepPercent = inflationStepPercent;
    }

    public static DifficultyMode fromOrdinal(int ord) {
        DifficultyMode[] all = values();
        return (ord < 0 || ord >= all.length) ? UNSET : all[ord];
    }
}
