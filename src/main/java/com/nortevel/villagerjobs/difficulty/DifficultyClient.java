/*
 * Applies the shared pricing function to statically held mode and inflation, so client prices
 * match the server's for equal values.
 */
package com.nortevel.villagerjobs.difficulty;

/** Client-side cache of the current economy state. */
public class DifficultyClient {
    public static DifficultyMode mode = DifficultyMode.UNSET;
    public static int inflationPercent = 0;

    public static int applyDifficulty(int basePrice) {
        return DifficultyManager.applyDifficulty(basePrice, mode, inflationPercent);
    }
}
